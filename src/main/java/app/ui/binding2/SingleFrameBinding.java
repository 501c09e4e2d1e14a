/*
 * Declares a binding whose layout is a single FrameLayout container and whose one variable is a
 * cached LessonEntity. The subclass setter stores the record and getCachedRecord reads it back.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;

public abstract class SingleFrameBinding extends ViewDataBinding {
    public final FrameLayout container;
    protected LessonEntity mCachedRecord;

    protected SingleFrameBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
    public abstract void setCachedRecord(LessonEntity cachedRecord);

    public LessonEntity getCachedRecord() {
        return mCachedRecord;
    }

}
