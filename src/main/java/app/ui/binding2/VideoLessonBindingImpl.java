/*
 * Binds the video lesson layout, which holds only a root FrameLayout, the video container and the
 * lesson pager container, into LessonBinding2. The three containers this layout lacks are passed
 * as null. Code using this binding must therefore null-check detailContainer, masterContainer and
 * tabletVideoContainer.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;

import app.resources.ResourceIds;

public class VideoLessonBindingImpl extends LessonBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.videoContainer, 1);
        sViewsWithIds.put(ResourceIds.lessonPagerContainer, 2);
    }

    private final FrameLayout rootLayout;
    private long mDirtyFlags = -1L;

    public VideoLessonBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0, the videoContainer id at 1 and the lessonPagerContainer id
        // at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private VideoLessonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The nulls sit in the first, third and fourth view positions, which are detailContainer,
        // masterContainer and tabletVideoContainer in the base constructor.
        super(bindingComponent, root, 0
                , null
                , (FrameLayout) bindings[2]
                , null
                , null
                , (FrameLayout) bindings[1]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The only bit this class sets. It is cleared by the first executeBindings, which
            // updates no view.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void setCookie(AuthCookie cookie) {
        // A plain store with no rebind, like setCachedRecord below.
        this.mCookie = cookie;
    }
    @Override
    public void setCachedRecord(LessonEntity cachedRecord) {
        this.mCachedRecord = cachedRecord;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
