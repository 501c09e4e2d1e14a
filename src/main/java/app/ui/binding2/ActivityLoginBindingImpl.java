/*
 * Binds the login screen's views to three variables held in RegisterPageBindingBase. Each setter
 * stores a field, sets one bit in mDirtyFlags, notifies observers and requests a rebind.
 * executeBindings then takes and clears the bits under the lock and updates only the views whose
 * mask overlaps them. Bit 0x10, set by invalidateAll, lies in all four masks, so a full invalidate
 * refreshes every bound view.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.common.util.ViewUtils;
import app.resources.BindingIds;
import app.resources.ResourceIds;

public class ActivityLoginBindingImpl extends RegisterPageBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root ScrollView and slots 6 to 10 come from these ids. Slots 1 to 5 are absent
     * here, so mapBindings fills them from views carrying binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.lyCabecera, 6);
        sViewsWithIds.put(ResourceIds.act_login_lyContenido, 7);
        sViewsWithIds.put(ResourceIds.fieldsLY, 8);
        sViewsWithIds.put(ResourceIds.txLoading, 9);
        sViewsWithIds.put(ResourceIds.pbLoading, 10);
    }

    private final ScrollView mScrollView;
    private long mDirtyFlags = -1L;

    public ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[7]
                , (Button) bindings[4]
                , (LinearLayout) bindings[8]
                , (ImageView) bindings[1]
                , (ConstraintLayout) bindings[6]
                , (LinearLayout) bindings[5]
                , (ProgressBar) bindings[10]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[9]
        );
        // Clears the binding tags that mapBindings matched on. setRootTag then attaches this
        // binding to the root under its own tag key.
        this.registrarButton.setTag(null);
        this.iconHerramienta.setTag(null);
        this.pbLoadingCP.setTag(null);
        this.mScrollView = (ScrollView) bindings[0];
        this.mScrollView.setTag(null);
        this.tvAviso1.setTag(null);
        this.tvAviso2.setTag(null);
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
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void setEnabled(boolean variable) {
        this.visible = variable;
        synchronized (this) {
            // Bit 0x2 falls only in the 0x12 mask, so the next pass reapplies iconHerramienta's
            // visibility from the visible field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.enabled);
        super.requestRebind();
    }

    @Override
    public void setVisible(boolean variable) {
        this.enabled = variable;
        synchronized (this) {
            // Bit 0x1 falls only in the 0x11 mask, so the next pass redoes registrarButton and
            // pbLoadingCP from the enabled field.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.visible);
        super.requestRebind();
    }

    @Override
    public void setTitleText(String variable) {
        this.messageText = variable;
        synchronized (this) {
            // Bit 0x8 falls only in the 0x18 mask, which rewrites tvAviso1's text and visibility
            // from messageText.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.titleText);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and then zeroing under the lock means a setter that runs during this pass
            // sets fresh bits and requests another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean enabled = this.enabled;
        boolean visible = this.visible;
        String titleText = this.titleText;
        String messageText = this.messageText;

        long dirtyFlagsEnabled = dirtyFlags & 0x11L;
        boolean enabled_Visible = false;
        if (dirtyFlagsEnabled != 0) {

            // Example: enabled true gives enabled_Visible false, so registrarButton is passed
            // false and pbLoadingCP is passed true; the two always receive opposite values.
            if(!enabled) {
                enabled_Visible = true;
            }
        }
        long dirtyFlagsVisible = dirtyFlags & 0x12L;
        // Of the bits set in this class, only invalidateAll's 0x10 falls in 0x14, so tvAviso2 is
        // rewritten from titleText on a full invalidate.
        long dirtyFlagsTitle = dirtyFlags & 0x14L;
        long dirtyFlagsMessage = dirtyFlags & 0x18L;
        boolean messageText_Visible = false;
        if (dirtyFlagsMessage != 0) {
            // Only null counts as absent: an empty message still passes true to setVisibleOrGone.
            messageText_Visible = messageText != null;
        }
        if (dirtyFlagsEnabled != 0) {
            ViewUtils.setVisibleOrGone(this.registrarButton,enabled_Visible);
            ViewUtils.setVisibleOrGone(this.pbLoadingCP, enabled);
        }
        if (dirtyFlagsVisible != 0) {
            ViewUtils.setVisibleOrGone(this.iconHerramienta, visible);
        }
        if (dirtyFlagsMessage != 0) {
            TextViewBindingAdapter.setText(this.tvAviso1, messageText);

            ViewUtils.setVisibleOrGone(this.tvAviso1, messageText_Visible);

        }
        if (dirtyFlagsTitle != 0) {
            TextViewBindingAdapter.setText(this.tvAviso2, titleText);
        }
    }
}
