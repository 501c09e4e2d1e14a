package quiz.app.core.common.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import quiz.app.core.common.viewmodel.QuizResultViewModel;

/**
 * Binding of fragment_quiz_complete: its variable is the result view model.
 */
public abstract class FragmentQuizCompleteBinding extends ViewDataBinding {
    @Nullable
    protected QuizResultViewModel mViewModel;

    protected FragmentQuizCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable QuizResultViewModel viewModel);

    @Nullable
    public QuizResultViewModel getViewModel() {
        return mViewModel;
    }
}
