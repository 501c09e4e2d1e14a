/*
 * Maps the photo preview layout into a six-slot array and ties the loading flag to the back and
 * share buttons and the progress bar. setLoading sets bit 0x1 and invalidateAll sets 0x4.
 * executeBindings updates those three views when either bit is set and leaves the zoom view and
 * the back image alone.
 */
package app.binding.item;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.BR;
import app.ids.ViewIds;
import app.common.util.ViewUtils;

import com.github.chrisbanes.photoview.PhotoView;

public class PhotoPreviewBindingImpl extends PhotoPreviewBinding  {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the zoom view and the back image are found by id, in slots 4 and 5; slots 1 to 3 are
     * tagged views and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.previewZoomIV, 4);
        sViewsWithIds.put(ViewIds.backIV, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public PhotoPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PhotoPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (ImageButton) bindings[1]
            , (ProgressBar) bindings[3]
            , (PhotoView) bindings[4]
            , (ImageButton) bindings[2]
            );
        // Clears the binding tags on the tagged views and the root once they have been mapped.
        this.backButton.setTag(null);
        this.progressBar.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.shareButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the full-rebind bit; executeBindings tests it together with the loading bit
            // 0x1 through the mask 0x5.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.previewLoading);
        super.requestRebind();
    }

    @Override
    public void setImageUrl(String imageUrl) {
        // Only stored: no bit is set and no rebind is requested, and executeBindings does not read
        // imageUrl.
        this.imageUrl = imageUrl;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // loadingNot_ falls back to false when neither bit is set, but it is used only inside the
        // guarded block. For example, setLoading(false) sets 0x1, and 0x1 & 0x5 is nonzero, so
        // both buttons are enabled and false goes to the progress bar helper.
        final boolean loadingNot = !loading;
        long batchDirty0 = dirtyFlags & 0x5L;
        boolean loadingNot_ = batchDirty0 != 0 ? loadingNot : false;
        if (batchDirty0 != 0) {
            // buttons are disabled while loading
            backButton.setEnabled(loadingNot_);
            ViewUtils.setVisibleOrInvisible(progressBar, loading);
            shareButton.setEnabled(loadingNot_);
        }
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
}
