/*
 * Concrete binding for a lesson layout that maps eight views and passes seven of them to its
 * parent in that constructor's parameter order. It binds one variable, the lesson record, whose
 * title is written into statusText. setLessonRecord sets bit 0x1, notifies observers and requests
 * a rebind. executeBindings then snapshots and clears the flags and updates the text only when bit
 * 0x1 or the full-refresh bit 0x4 is set. The auth cookie is stored without touching the flags, so
 * it never causes a rebind.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.resources.BindingIds;
import app.ui.main.R;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.view.WrapContentViewPager;
import com.norreto.sos.core.model.AuthCookie;

public class LessonBinding extends LessonBinding3   {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public LessonBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The array has eight slots. Slot 0 is the root LinearLayout, slots 1 and 2 are the
        // container and status text (neither is listed in sViewsWithIds), and slots 3 to 7 come
        // from the ids registered below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, LessonBinding.sIncludes, LessonBinding.sViewsWithIds));
    }

    private LessonBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
        // Slots are passed out of index order, so these indices and the parent's parameter order
        // must change together.
        super(bindingComponent, root, 0, (View) array[3], (ImageView) array[5], (LinearLayout) array[4], (View) array[7], (WrapContentViewPager) array[6], (LinearLayout) array[1], (TextView) array[2]);
        this.rootLayout = (LinearLayout) array[0];
        this.rootLayout.setTag((Object) null);
        this.rootContainer.setTag((Object) null);
        this.statusText.setTag((Object) null);
        this.setRootTag(root);
        // Starts with the full-refresh bit set, so the first pass writes the current title into
        // statusText, or null when no record is set yet.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is covered by the 0x5 mask in executeBindings, so a full invalidation also
            // refreshes the title.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setAuthCookie(@Nullable final AuthCookie authCookie) {
        // Stores the cookie only: no flag is set and no rebind is requested.
        this.authCookie = authCookie;
    }

    @Override
    public void setLessonRecord(@Nullable final LessonEntity entity) {
        this.lessonRecord = entity;
        synchronized(this) {
            // Bit 0x1 tracks lessonRecord. It is ORed in under the same lock that executeBindings
            // uses to read and clear the flags.
            mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BindingIds.lessonRecord);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long l = 0;
        // Copying and zeroing the flags in one locked step means a setter that runs during the
        // view update sets bits for the next pass instead of losing them.
        synchronized (this) {
            l = this.mDirtyFlags;
            mDirtyFlags = 0;
        }
        String string = null;
        LessonEntity entity = this.lessonRecord;
        // Worked case: after only setLessonRecord, the flags are 0x1, and 0x1 & 0x5 = 0x1, so the
        // title is read. A null entity yields null text.
        if ((l & 0x5) != 0x0L) {
            if (entity != null) {
                string = entity.title;
            } else {
                string = null;
            }
        }
        // Uses the same mask as the read above; when neither bit is set, the TextView keeps its
        // current text.
        if ((l & 0x5) != 0x0L) {
            TextViewBindingAdapter.setText(this.statusText, string);
        }
    }

    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.act_leccion_lyTareasDudas, 3);
        LessonBinding.sViewsWithIds.put(R.id.expandLesson, 4);
        LessonBinding.sViewsWithIds.put(R.id.expandBT, 5);
        LessonBinding.sViewsWithIds.put(R.id.lessonViewPager, 6);
        LessonBinding.sViewsWithIds.put(R.id.lessonClickCapture, 7);
    }
}
