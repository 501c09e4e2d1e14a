/*
 * Binds a lesson layout whose root is shown only while a lesson record is set; the auth cookie is
 * only stored. setLessonRecord marks a dirty bit and requests a rebind, and executeBindings later
 * reads the record and sets the root's visibility, so the view follows the record only after that
 * pass runs.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.common.util.ViewUtils;
import app.resources.BindingIds;
import app.resources.ResourceIds;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.view.WrapContentViewPager;
import com.norreto.sos.core.model.AuthCookie;

public class LessonBindingImpl extends LessonBinding3 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the tasks layout (slot 1) and the pager (slot 2) have IDs; with the root in slot 0 the
     * array has 3 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.act_leccion_lyTareasDudas, 1);
        sViewsWithIds.put(ResourceIds.lessonViewPager, 2);
    }
    // views
    private final LinearLayout mRootLayout;

    public LessonBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LessonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views without a slot are passed as null, so actionImage, actionView, rootContainer and
        // statusText stay null here.
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , null
            , null
            , null
            , (WrapContentViewPager) bindings[2]
            , null
            , null
            );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object objectToWatch, int fieldId) {
        return false;
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks a full refresh; setLessonRecord sets 0x1, and the mask 0x5 tests
                // both.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during the pass marks
            // the flags again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LessonEntity recordValue = this.lessonRecord;
        boolean recordLongAppLessonRecordNull = false;
        // Example: after invalidateAll the flags are 0x4, and 0x4 & 0x5 is nonzero; with no record
        // set, the root becomes gone.
        if ((dirtyFlags & 0x5L) != 0) {
            recordLongAppLessonRecordNull = (recordValue) != (null);
            // the root layout is only shown while a lesson record is set
            ViewUtils.setVisibleOrGone(this.mRootLayout, recordLongAppLessonRecordNull);
        }
    }
    @Override
    public void setAuthCookie(AuthCookie authCookie) {
        // No dirty bit is set and no rebind is requested, so no view changes.
        this.authCookie = authCookie;
    }
    @Override
    public void setLessonRecord(LessonEntity lessonRecord) {
        this.lessonRecord = lessonRecord;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.lessonRecord);
        super.requestRebind();
    }
    // every binding starts out dirty
    private long mDirtyFlags = 0xffffffffffffffffL;
}
