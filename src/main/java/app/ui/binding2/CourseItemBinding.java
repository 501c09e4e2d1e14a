package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for a course list item: an image, a name label and a nested RecyclerView. Its one
 * variable is the handler.
 */
public abstract class CourseItemBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final TextView courseNameText;
    public final RecyclerView recyclerView;

    protected CourseItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView imageView
            , TextView courseNameText
            , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.courseNameText = courseNameText;
        this.recyclerView = recyclerView;
    }

    /** The layout's handler variable: the screen that takes the lesson selections. */
    protected com.norreto.sswing.viewholders.OnLessonSelectedListener mHandler;

    public void setHandler(com.norreto.sswing.viewholders.OnLessonSelectedListener handler) {
        this.mHandler = handler;
    }

    public com.norreto.sswing.viewholders.OnLessonSelectedListener getHandler() {
        return mHandler;
    }
}
