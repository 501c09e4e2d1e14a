/*
 * Binds the result screen from two models. The QuizViewModel drives the title, result image,
 * answer list, explanation note, web view visibility, and the next button's listener, enabled
 * state and visibility. The CategoryViewModel supplies the subtitle and the next button's text.
 * Each model is observed in its own slot with its own dirty bit, and executeBindings applies the
 * two groups separately, so a change to one model leaves the other group's views alone.
 */
package app.quiz.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.norreto.sos.core.android.view.LollipopFixedWebView;

import app.quiz.BR;
import app.quiz.R;
import app.quiz.data.Note;
import app.quiz.data.Question;
import app.quiz.viewmodel.CategoryViewModel;
import app.quiz.viewmodel.QuizViewModel;

public class ResultFragmentBindingImpl extends ResultFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final SparseIntArray viewIds;

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ImageView imageView;
    private ResultFragmentBindingImpl.ResultClickListener resultClickListener;
    // Bit 1: category changed, bit 2: viewModel changed, bit 4: full invalidation
    private long dirtyFlags;

    public ResultFragmentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: 10 to 13 come from the viewIds table and the rest from binding tags;
        // slot 7 is the result image, which only this class holds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includedLayouts, viewIds));
    }

    private ResultFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not slot order: slot 11 is the
        // bottom navigation, 2 the title, 3 the next button, and so on.
        super(bindingComponent, root, 2, (LinearLayout) bindings[11], (TextView) bindings[2], (TextView) bindings[3]
                , (LinearLayout) bindings[8], (CardView) bindings[13], (TextView) bindings[5]
                , (LollipopFixedWebView) bindings[6], (ScrollView) bindings[12], (TextView) bindings[4]
                , (TextView) bindings[9], (TextView) bindings[1], (View) bindings[10]);
        this.dirtyFlags = -1L;
        this.titleView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageView = (ImageView) bindings[7];
        this.imageView.setTag(null);
        this.nextButton.setTag(null);
        this.noteText.setTag(null);
        this.answersLayout.setTag(null);
        this.noteHint.setTag(null);
        this.noteLabel.setTag(null);
        this.webView.setTag(null);
        this.subtitleView.setTag(null);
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
            // The full-invalidation bit 4 replaces pending bits; both masks, 5 and 6, include it.
            this.dirtyFlags = 4;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        boolean changed = false;
        // Slot 0 holds the category (bit 1) and slot 1 the view model (bit 2), matching the
        // updateRegistration calls in the two setters.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            } else {
                changed = this.onViewModelChanged((QuizViewModel) object, fieldId);
                return changed;
            }
        } else {
            changed = this.onCategoryChanged((CategoryViewModel) object, fieldId);
            return changed;
        }
    }

    private boolean onCategoryChanged(@Nullable CategoryViewModel category, int fieldId) {
        // Only whole-object notifications count; single-property events return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onViewModelChanged(@Nullable QuizViewModel viewModel, int fieldId) {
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
    public void setViewModel(@Nullable QuizViewModel viewModel) {
        // Registering in slot 1 routes this model's whole-object changes to onViewModelChanged and
        // drops the previous model's registration.
        this.updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setCategory(@Nullable CategoryViewModel category) {
        this.updateRegistration(0, category);
        this.category = category;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.category);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Snapshot, then clear under the lock, so changes made during the pass are kept for a
            // later one.
            this.dirtyFlags = 0L;
        }

        CategoryViewModel category = this.category;
        QuizViewModel viewModel = this.viewModel;
        int noteImage = 0;
        int titleVisibility = 0;
        int noteTextVisibility = 0;
        int webViewVisibility = 0;
        int resultVisibility = 0;
        boolean nextEnabled = false;
        ResultFragmentBindingImpl.ResultClickListener resultClickListener = null;
        String title = null;
        String labelText = null;
        String bodyText = null;
        String hintText = null;
        String subtitle = null;
        String buttonText = null;
        // Mask 5 is category or full invalidation. For example, setCategory alone gives flags 1,
        // and since 1 & 5 = 1 and 1 & 6 = 0, only the button text and subtitle are reset.
        long categoryFlags = dirtyFlags & 5;
        if (categoryFlags != 0L) {
            if (category != null) {
                subtitle = category.getSubtitle();
                buttonText = category.getButtonText();
            }
        }
        long viewModelFlags = dirtyFlags & 6;
        if (viewModelFlags != 0L) {
            // Question and note are read through a null-safe chain: a null view model leaves the
            // question, the note and all three note strings null.
            Question question = null;
            if (viewModel != null) {
                noteImage = viewModel.getNoteImage();
                noteTextVisibility = viewModel.getNoteTextVisibility();
                nextEnabled = viewModel.isNextEnabled();
                webViewVisibility = viewModel.getWebViewVisibility();
                // One listener per binding is created on first need and reused, repointed at the
                // current view model on each pass.
                ResultFragmentBindingImpl.ResultClickListener listener = this.resultClickListener;
                if (listener == null) {
                    listener = new ResultFragmentBindingImpl.ResultClickListener();
                    this.resultClickListener = listener;
                }

                resultClickListener = listener.setListener(viewModel);
                // The same resultVisibility is applied below to the result image, the next button
                // and the note hint.
                resultVisibility = viewModel.getResultVisibility();
                titleVisibility = viewModel.getTitleVisibility();
                question = viewModel.getQuestion();
                title = viewModel.getTitle();
            }
            Note note = null;
            if (question != null) {
                note = question.getExplanation();
            }
            if (note != null) {
                labelText = note.getLabel();
                hintText = note.getHint();
                bodyText = note.getText();
            }
        }
        // With a null view model the defaults apply: every visibility is 0 (View.VISIBLE),
        // nextEnabled is false, and the texts and click listener are null.
        if (viewModelFlags != 0L) {
            this.titleView.setVisibility(titleVisibility);
            TextViewBindingAdapter.setText(this.titleView, title);
            this.imageView.setVisibility(resultVisibility);
            // Static helpers on QuizViewModel apply the image id, the enabled flag and the answer
            // list; bindAnswers is passed the view model even when it is null.
            QuizViewModel.setImage(this.imageView, noteImage);
            this.nextButton.setVisibility(resultVisibility);
            this.nextButton.setOnClickListener(resultClickListener);
            QuizViewModel.bindEnabled(this.nextButton, nextEnabled);
            QuizViewModel.bindAnswers(this.answersLayout, viewModel);
            TextViewBindingAdapter.setText(this.noteText, bodyText);
            this.noteText.setVisibility(noteTextVisibility);
            this.webView.setVisibility(webViewVisibility);
            TextViewBindingAdapter.setText(this.noteLabel, labelText);
            TextViewBindingAdapter.setText(this.noteHint, hintText);
            this.noteHint.setVisibility(resultVisibility);
        }
        // The next button's text comes from the category, while its visibility, listener and
        // enabled state come from the view model, so the two groups update it independently.
        if (categoryFlags != 0L) {
            TextViewBindingAdapter.setText(this.nextButton, buttonText);
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }

    }

    /**
     * Forwards a click on the next button to onNextClick of the view model set last.
     */
    public static class ResultClickListener implements android.view.View.OnClickListener {

        private QuizViewModel viewModel;
        @Override
        public void onClick(View v) {
            viewModel.onNextClick(v);
        }

        public ResultClickListener setListener(QuizViewModel qm) {
            this.viewModel = qm;
            return qm == null? null:this;
        }
    }

    static {
        includedLayouts = null;
        viewIds = new SparseIntArray();
        // Views without binding tags are mapped by id to the fixed slots 10 to 13 that the
        // constructor reads.
        viewIds.put(R.id.topPanel, 10);
        viewIds.put(R.id.bottom_navigation, 11);
        viewIds.put(R.id.question_scroll_view, 12);
        viewIds.put(R.id.question_cardview, 13);
    }
}
