/*
 * Holds the comments and title text views of an expandable lesson layout; of the five views its
 * constructor receives, only these two are kept as fields.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.github.florent37.expansionpanel.ExpansionLayout;

public abstract class LessonExpansionBinding extends ViewDataBinding {

    public final TextView commentsView;
    public final TextView titleView;

    /**
     * Subclasses choose which mapped slot fills each parameter.
     */
    protected LessonExpansionBinding(Object bindingComponent, View root, int localFieldCount, TextView commentsView, TextView titleView, ExpansionLayout expansionLayout, ImageView headerIndicator, LinearLayout paymentsContainer) {
        super(bindingComponent, root, localFieldCount);
        this.commentsView = commentsView;
        this.titleView = titleView;
    }
}
