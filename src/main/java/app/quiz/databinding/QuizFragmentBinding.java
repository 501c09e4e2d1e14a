/*
 * Declares the binding contract for the quiz fragment layout, exposing the content container and
 * holding the category model set through setCategory.
 */
package app.quiz.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.quiz.viewmodel.CategoryViewModel;

public abstract class QuizFragmentBinding extends ViewDataBinding {

    protected CategoryViewModel category;
    @NonNull
    public final LinearLayout container;

    /**
     * The fragment container and loading bar are accepted, but only the content container is kept.
     */
    protected QuizFragmentBinding(Object bindingComponent, View root, int localFieldCount
            , FrameLayout fragmentContainer, ProgressBar loading, LinearLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }

    public abstract void setCategory(@Nullable CategoryViewModel category);
}
