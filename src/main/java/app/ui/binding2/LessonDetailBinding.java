/*
 * Concrete binding for the lesson detail layout that fills ExpansionBinding's views from a 21-slot
 * array built by mapBindings. Slots 2 to 20 come from the ids in sViewsWithIds. Slot 0 is the root
 * CoordinatorLayout, kept here, and slot 1 is the video FrameLayout, which has no entry in that
 * map. The cookie is the only variable: setCookie stores it without marking flags or requesting a
 * rebind, and executeBindings only clears the flags, so no view changes in response to binding
 * data.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import app.ui.main.R;

import com.norreto.sos.core.model.AuthCookie;

public class LessonDetailBinding extends ExpansionBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id gets a fixed slot. The constructor reads slots by these numbers, so renumbering
        // an entry here means changing the matching cast there.
        sViewsWithIds.put(R.id.act_leccion_lyContenedorVideoView, 2);
        sViewsWithIds.put(R.id.lyContenedorVideoFullscreen, 3);
        sViewsWithIds.put(R.id.scrollview, 4);
        sViewsWithIds.put(R.id.btServicePaid, 5);
        sViewsWithIds.put(R.id.btServicePaidTransparent, 6);
        sViewsWithIds.put(R.id.act_leccion_cupolia_lyHistorial, 7);
        sViewsWithIds.put(R.id.headerIndicatorHistorial, 8);
        sViewsWithIds.put(R.id.expansionLayoutHistorial, 9);
        sViewsWithIds.put(R.id.lyTicketsTarot, 10);
        sViewsWithIds.put(R.id.headerIndicatorDetalles, 11);
        sViewsWithIds.put(R.id.expansionLayoutDetalles, 12);
        sViewsWithIds.put(R.id.txAcerca, 13);
        sViewsWithIds.put(R.id.headerIndicatorCondiciones, 14);
        sViewsWithIds.put(R.id.expansionLayoutCondiciones, 15);
        sViewsWithIds.put(R.id.txReglas, 16);
        sViewsWithIds.put(R.id.headerIndicatorFAQ, 17);
        sViewsWithIds.put(R.id.expansionLayoutFAQ, 18);
        sViewsWithIds.put(R.id.txFAQ, 19);
        sViewsWithIds.put(R.id.act_leccion_btPagar, 20);
    }

    private final CoordinatorLayout container;

    private long mDirtyFlags = -1L;

    public LessonDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the array size, one more than the highest slot, 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private LessonDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow ExpansionBinding's parameter order, not slot order. For example, the
        // pay button is slot 20 but comes first, and the two FrameLayouts are slots 1 and 3 but
        // sit near the end.
        super(bindingComponent, root, 0,
                (android.widget.Button) bindings[20],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[7],
                (android.view.View) bindings[2],
                (android.widget.Button) bindings[5],
                (android.view.View) bindings[6],
                (com.github.florent37.expansionpanel.ExpansionLayout) bindings[15],
                (com.github.florent37.expansionpanel.ExpansionLayout) bindings[12],
                (com.github.florent37.expansionpanel.ExpansionLayout) bindings[18],
                (com.github.florent37.expansionpanel.ExpansionLayout) bindings[9],
                (android.widget.ImageView) bindings[14],
                (android.widget.ImageView) bindings[11],
                (android.widget.ImageView) bindings[17],
                (android.widget.ImageView) bindings[8],
                (android.widget.FrameLayout) bindings[1],
                (android.widget.FrameLayout) bindings[3],
                (android.widget.LinearLayout) bindings[10],
                (android.widget.ScrollView) bindings[4],
                (android.widget.TextView) bindings[13],
                (android.widget.TextView) bindings[19],
                (android.widget.TextView) bindings[16]);
        // Slot 1 has no id entry in sViewsWithIds; its tag and the root's are reset to null before
        // the root is tagged with this binding.
        videoFrame.setTag(null);
        container = (CoordinatorLayout) bindings[0];
        container.setTag(null);
        setRootTag(root);
        // Sets the flags so hasPendingBindings stays true until the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setCookie(@Nullable AuthCookie Cookie) {
        mCookie = Cookie;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
