/*
 * Abstract binding for the lessons-tree layout. It keeps only the RelativeLayout container; the
 * videosRecomendadosTV text view is accepted by the constructor but not stored.
 */
package app.ticket.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LessonsTreeBinding extends ViewDataBinding {

    public final RelativeLayout lessonsTreeContainer;

    protected LessonsTreeBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 RelativeLayout lessonsTreeContainer, TextView videosRecomendadosTV
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lessonsTreeContainer = lessonsTreeContainer;
    }
}
