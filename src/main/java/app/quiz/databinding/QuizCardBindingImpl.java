/*
 * Binds a QuizCardViewModel to the card layout by attaching a listener that forwards card clicks
 * to the model. Setters and change callbacks record what changed as bits in dirtyFlags and request
 * a rebind. executeBindings then snapshots and clears those bits and applies only the updates they
 * call for. One listener object is cached and repointed at the current model instead of being
 * recreated.
 */
package app.quiz.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.quiz.BR;
import app.quiz.R;
import app.quiz.viewmodel.CategoryViewModel;
import app.quiz.viewmodel.QuizCardViewModel;

public class QuizCardBindingImpl extends QuizCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final SparseIntArray viewIds;

    @NonNull
    private final RelativeLayout rootLayout;
    private QuizCardBindingImpl.QuizCardClickListener quizCardClickListener;
    // Bit 1: quizCard changed, bit 2: category changed, bit 4: full invalidation
    private long dirtyFlags;

    public QuizCardBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the inflated views into five slots: root 0 and card 1 are found by binding tags,
        // and slots 2 to 4 come from the viewIds table below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIds));
    }

    private QuizCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (ImageView) bindings[3], (CardView) bindings[4], (CardView) bindings[1], (View) bindings[2]);
        this.dirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the view tags after mapping. setRootTag then stores this binding on the root so
        // it can be looked up from the view, and invalidateAll forces the first full pass.
        this.rootLayout.setTag(null);
        this.cardView.setTag(null);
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
            // Assigns rather than ORs, so pending partial bits are replaced by the
            // full-invalidation bit, which mask 5 in executeBindings includes.
            this.dirtyFlags = 4;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            } else {
                changed = this.onCategoryChanged((CategoryViewModel) object, fieldId);
                return changed;
            }
        } else {
            changed = this.onQuizCardChanged((QuizCardViewModel) object, fieldId);
            return changed;
        }
    }

    private boolean onQuizCardChanged(@Nullable QuizCardViewModel quizCard, int fieldId) {
        // Only a whole-object notification (BR._all) marks the card dirty; a single-property
        // change is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onCategoryChanged(@Nullable CategoryViewModel category, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setQuizCard(@Nullable QuizCardViewModel quizCard) {
        // Registering under slot 0 routes later change notifications from this model to
        // onFieldChange with localFieldId 0, replacing any earlier registration there.
        this.updateRegistration(0, quizCard);
        this.quizCard = quizCard;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.quizCard);
        super.requestRebind();
    }

    @Override
    public void setCategory(@Nullable CategoryViewModel category) {
        this.category = category;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving during this pass sets fresh
            // bits for a later pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        QuizCardViewModel quizCard = null;
        QuizCardBindingImpl.QuizCardClickListener listener = null;
        quizCard = this.quizCard;
        // Mask 5 is the quiz card bit (1) plus full invalidation (4); a category-only change gives
        // 2 & 5 = 0 and leaves the listener untouched.
        long quizCardFlags = dirtyFlags & 5;
        if (quizCardFlags != 0L) {
            if (quizCard != null) {
                listener = this.quizCardClickListener;
                if (listener == null) {
                    listener = new QuizCardBindingImpl.QuizCardClickListener();
                    this.quizCardClickListener = listener;
                }

                // Returns null for a null model, otherwise this same listener aimed at quizCard;
                // with a null quizCard the listener stays null and the card's click handler is
                // cleared.
                listener = listener.setListener(quizCard);
            }
        }
        if ((dirtyFlags & 5L) != 0L) {
            this.cardView.setOnClickListener(listener);
        }

    }

    public static class QuizCardClickListener implements android.view.View.OnClickListener {

        private QuizCardViewModel quizCard;
        @Override
        public void onClick(View v) {
            quizCard.onCardClick(v);
        }

        public QuizCardClickListener setListener(QuizCardViewModel qm) {
            this.quizCard = qm;
            return qm == null? null:this;
        }
    }
    static {
        includedLayouts = null;
        viewIds = new SparseIntArray();
        // Views without binding tags are located by id and placed in fixed slots 2 to 4, matching
        // the casts in the private constructor.
        viewIds.put(R.id.topPanel, 2);
        viewIds.put(R.id.arrow, 3);
        viewIds.put(R.id.instructions_cardview, 4);
    }
}
