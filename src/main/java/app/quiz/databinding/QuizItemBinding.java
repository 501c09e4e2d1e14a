/*
 * Declares the binding contract for one answer row, exposing its title text view and holding the
 * QuizViewModel and the Answer2 item that a concrete subclass binds through the two abstract
 * setters.
 */
package app.quiz.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.quiz.data.Answer2;
import app.quiz.viewmodel.QuizViewModel;

public abstract class QuizItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleView;

    protected QuizViewModel viewModel;
    protected Answer2 quizItem;
    protected QuizItemBinding(Object bindingComponent, View root, int localFieldCount, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
    }

    public abstract void setViewModel(@Nullable QuizViewModel vm);

    public abstract void setQuizItem(@Nullable Answer2 item);
}
