/*
 * Declares the binding contract for the quiz header layout, exposing its title and subtitle text
 * views and holding the HeaderViewModel that a subclass binds through setHeader.
 */
package app.quiz.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.quiz.viewmodel.HeaderViewModel;

public abstract class QuizHeaderBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;

    protected HeaderViewModel header;
    /**
     * The action bar and both top panels are accepted but not stored; only the two text views are
     * kept as fields.
     */
    protected QuizHeaderBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout actionBar, TextView subtitleView, TextView titleView, CardView topPanel, View topTopPanel) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setHeader(@Nullable HeaderViewModel header);
}
