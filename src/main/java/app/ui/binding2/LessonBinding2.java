/*
 * Declares the lesson screen's container views and two variables, an AuthCookie and a cached
 * LessonEntity, shared by the phone, tablet and video lesson bindings. Subclasses store each
 * variable in the protected field that the matching getter returns.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.AuthCookie;

public abstract class LessonBinding2 extends ViewDataBinding {
    /**
     * May be null: VideoLessonBindingImpl passes null for this field, masterContainer and
     * tabletVideoContainer.
     */
    public final LinearLayout detailContainer;
    public final FrameLayout lessonPagerContainer;
    public final FrameLayout masterContainer;
    public final ConstraintLayout tabletVideoContainer;
    public final FrameLayout videoContainer;
    protected LessonEntity mCachedRecord;


    protected AuthCookie mCookie;

    protected LessonBinding2(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout detailContainer
            , FrameLayout lessonPagerContainer
            , FrameLayout masterContainer
            , ConstraintLayout tabletVideoContainer
            , FrameLayout videoContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.detailContainer = detailContainer;
        this.lessonPagerContainer = lessonPagerContainer;
        this.masterContainer = masterContainer;
        this.tabletVideoContainer = tabletVideoContainer;
        this.videoContainer = videoContainer;
    }
    /**
     * Every implementation in this package stores the value without marking a dirty bit, so no
     * rebind follows.
     */
    public abstract void setCookie(AuthCookie cookie);

    public AuthCookie getCookie() {
        return mCookie;
    }

    public abstract void setCachedRecord(LessonEntity cachedRecord);

    public LessonEntity getCachedRecord() {
        return mCachedRecord;
    }

}
