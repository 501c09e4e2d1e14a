/*
 * Binds the phone lesson layout into LessonBinding2. The root LinearLayout sits at slot 0, and the
 * five containers are found by id at slots 1 to 5, each handed to the base constructor in its
 * positional order. No view depends on the cookie or the cached record, so their setters only
 * store values and executeBindings only clears the dirty flags.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;

import app.resources.ResourceIds;

public class PhoneLessonBindingImpl extends LessonBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.master_container, 1);
        sViewsWithIds.put(ResourceIds.detail_container, 2);
        sViewsWithIds.put(ResourceIds.tabletVideoContainer, 3);
        sViewsWithIds.put(ResourceIds.videoContainer, 4);
        sViewsWithIds.put(ResourceIds.lessonPagerContainer, 5);
    }

    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public PhoneLessonBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PhoneLessonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base order is detailContainer, lessonPagerContainer, masterContainer,
        // tabletVideoContainer, videoContainer, so slot 2 (detail_container) goes first.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[2]
                , (FrameLayout) bindings[5]
                , (FrameLayout) bindings[1]
                , (ConstraintLayout) bindings[3]
                , (FrameLayout) bindings[4]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root carries a lookup tag to clear, since every other slot was found by id.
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
            // 0x4 is the only bit set here, and the first executeBindings clears it.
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
        this.mCookie = cookie;
    }
    @Override
    public void setCachedRecord(LessonEntity cachedRecord) {
        // Stored without marking any bit, so a new record triggers no binding pass.
        this.mCachedRecord = cachedRecord;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
