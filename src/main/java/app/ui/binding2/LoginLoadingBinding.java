/*
 * Concrete loading binding for the login layout. setMessage and setLoading store their value, set
 * bit 0x1 or 0x2 under the lock, notify observers and request a rebind. executeBindings snapshots
 * and clears the flags, then updates only the views whose bit, or the full-refresh bit 0x4, is
 * set. The progress bar's visibility follows loading, and the TextView's text follows the message.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.common.util.ViewUtils;
import app.resources.BindingIds;
import app.ui.main.R;

public class LoginLoadingBinding extends LoadingBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.act_login_lyLoading, 3);
    }

    @NonNull
    private final ConstraintLayout loadingLayout;
    private long mDirtyFlags = -1L;

    public LoginLoadingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has four slots: slot 0 is the root ConstraintLayout, slot 1 the message
        // TextView, slot 2 the progress bar, and slot 3 the LinearLayout registered in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LoginLoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[3], (ProgressBar) bindings[2], (TextView) bindings[1]);
        progressBar.setTag(null);
        messageView.setTag(null);
        loadingLayout = (ConstraintLayout) bindings[0];
        // Together with the two tags cleared above, this resets the views that are not located by
        // id before setRootTag links the root to this binding.
        loadingLayout.setTag(null);
        setRootTag(root);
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
            // 4 is the full-refresh bit. It falls inside both masks in executeBindings (5 and 6),
            // so both views update on the first pass.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setLoading(boolean Loading) {
        mLoading = Loading;
        synchronized (this) {
            // Bit 0x2 marks loading dirty; it is mask 6 in executeBindings that picks it up.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BindingIds.loading);
        super.requestRebind();
    }

    @Override
    public void setMessage(@Nullable String Message) {
        mMessage = Message;
        synchronized (this) {
            // Bit 0x1 marks the message dirty and is caught by mask 5.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BindingIds.message);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed in one locked step, so a setter racing with this pass
        // leaves its bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String Message = mMessage;
        boolean loading = mLoading;
        // Worked case: after only setMessage, the flags are 1. Then 1 & 5 = 1 updates the text,
        // while 1 & 6 = 0 leaves the progress bar unchanged.
        long l5 = dirtyFlags & 5;
        long l67 = dirtyFlags & 6;
        if (l67 != 0) {
            ViewUtils.setVisibleOrInvisible(progressBar, loading);
        }
        if (l5 != 0) {
            TextViewBindingAdapter.setText(messageView, Message);
        }
    }
    /* flag mapping
        flag 0 (0x1L): Message
        flag 1 (0x2L): loading
    flag mapping end*/
}
