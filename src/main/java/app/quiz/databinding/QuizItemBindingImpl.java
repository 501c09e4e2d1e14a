/*
 * Binds one Answer2 row. The answer text and tag go on the title view, the view model picks the
 * text and card colours for that answer, and whether the question is answered decides the click
 * listener and enabled state. Setters set dirty bits and request a rebind; executeBindings runs
 * each group of view updates only when its mask overlaps the snapshot. The view model is observed
 * in slot 0, but the item is refreshed only through setQuizItem.
 */
package app.quiz.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.quiz.BR;
import app.quiz.data.Answer2;
import app.quiz.viewmodel.QuizViewModel;

public class QuizItemBindingImpl extends QuizItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final SparseIntArray viewIds;

    @NonNull
    private final CardView rootLayout;
    private QuizItemBindingImpl.QuizClickListener quizClickListener;
    // Bit 1: viewModel changed, bit 2: quizItem changed, bit 4: full invalidation
    private long dirtyFlags;

    public QuizItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Only two slots, the root card and the title view, both found by binding tags since
        // viewIds is null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIds));
    }

    private QuizItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (TextView) bindings[1]);
        this.dirtyFlags = -1L;
        this.titleView.setTag(null);
        this.rootLayout = (CardView) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces pending bits with the full-invalidation bit 4, which every mask in
            // executeBindings (7, 6, 5) contains.
            this.dirtyFlags = 4;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        boolean changed = false;
        // Only slot 0, the view model, is registered, so item changes never arrive here.
        if (localFieldId != 0) {
            return false;
        } else {
            changed = this.onViewModelChanged((QuizViewModel) object, fieldId);
            return changed;
        }
    }

    private boolean onViewModelChanged(@Nullable QuizViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setViewModel(@Nullable QuizViewModel viewModel) {
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setQuizItem(@Nullable Answer2 quizItem) {
        this.quizItem = quizItem;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(BR.quizItem);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        Answer2 quizItem = this.quizItem;
        int textColor = 0;
        QuizViewModel viewModel = this.viewModel;
        int backgroundColor = 0;
        int answered = 0;
        int enabled = 0;
        QuizItemBindingImpl.QuizClickListener clickListener = null;
        String text = null;
        // Masks: 7 is any change, 6 is item or full (4|2), and 5 is view model or full (4|1).
        long allFlags = dirtyFlags & 7;
        if (allFlags != 0L) {
            // Text is read only when the item or full bit is set. A change to the view model alone
            // keeps text null, but the text setter below is skipped in that case too.
            if ((dirtyFlags & 6L) != 0L && quizItem != null) {
                text = quizItem.getText();
            }
            if (viewModel != null) {
                // The colours depend on both objects, so they are recomputed on any change; the
                // item may be null and is passed through as is.
                textColor = viewModel.getAnswerTextColor(quizItem);
                backgroundColor = viewModel.getAnswerBackgroundColor(quizItem);
            }
            long viewModelFlags = dirtyFlags & 5L;
            if (viewModelFlags != 0L) {
                if (viewModel != null) {
                    answered = viewModel.isAnswered() ? 1 : 0;
                    QuizItemBindingImpl.QuizClickListener quizClickListener = this.quizClickListener;
                    if (quizClickListener == null) {
                        quizClickListener = new QuizItemBindingImpl.QuizClickListener();
                        this.quizClickListener = quizClickListener;
                    }
                    clickListener = quizClickListener.setListener(viewModel);
                }
                if (viewModelFlags != 0L) {
                    if (answered != 0) {
                        dirtyFlags |= 16L;
                    } else {
                        dirtyFlags |= 8L;
                    }
                }
                // Flips 0/1: answered 1 gives enabled 0 (row disabled), and answered 0 gives 1.
                // With a null view model, answered stays 0, so enabled becomes 1.
                enabled = (answered ^ 1);
            }
        }
        long itemFlags = dirtyFlags & 6L;
        if (itemFlags != 0L) {
            // Leaves the current Answer2 on the title view, the same view that onAnswerClick
            // receives on a click.
            this.titleView.setTag(quizItem);
            TextViewBindingAdapter.setText(this.titleView, text);
        }
        if ((dirtyFlags & 7L) != 0L) {
            this.titleView.setTextColor(textColor);
            this.rootLayout.setCardBackgroundColor(backgroundColor);
        }
        if ((dirtyFlags & 5L) != 0L) {
            // A null view model yields a null listener here, which removes the click handler.
            this.titleView.setOnClickListener(clickListener);
            this.titleView.setEnabled(enabled != 0);
        }

    }

    /**
     * Forwards a click on an answer row to onAnswerClick of the view model set last; one instance
     * per binding is reused across passes.
     */
    public static class QuizClickListener implements android.view.View.OnClickListener {

        private QuizViewModel quizCard;
        @Override
        public void onClick(View v) {
            quizCard.onAnswerClick(v);
        }

        public QuizClickListener setListener(QuizViewModel qm) {
            this.quizCard = qm;
            return qm == null? null:this;
        }
    }
    static {
        includedLayouts = null;
        viewIds = null;
    }
}
