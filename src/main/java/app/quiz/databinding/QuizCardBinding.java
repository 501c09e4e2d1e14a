/*
 * Declares the binding contract for a quiz card layout: it exposes the card view to callers and
 * holds the quiz card and category models that a concrete subclass binds through the two abstract
 * setters.
 */
package app.quiz.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.quiz.viewmodel.CategoryViewModel;
import app.quiz.viewmodel.QuizCardViewModel;

public abstract class QuizCardBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;

    protected QuizCardViewModel quizCard;
    protected CategoryViewModel category;

    /**
     * Only the card view is kept; the arrow, instructions card and top panel passed in are not
     * stored by this class.
     */
    protected QuizCardBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView arrow, CardView instructionsCardview, CardView cardView, View topPanel) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
    }

    public abstract void setQuizCard(@Nullable QuizCardViewModel quizCard);

    public abstract void setCategory(@Nullable CategoryViewModel category);
}
