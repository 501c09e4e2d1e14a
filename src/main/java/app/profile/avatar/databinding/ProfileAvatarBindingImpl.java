/*
 * Concrete binding for the avatar widget that maps the layout's views into fields and applies
 * showProgress to the progress bar's visibility. Setters record what changed in dirtyFlags and
 * request a rebind. executeBindings later takes and clears the flags under the object lock and
 * updates the view only if a relevant bit is set. avatarUrl is only stored; nothing here pushes it
 * to the image view.
 */
package app.profile.avatar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.avatar.BindingIds;
import app.avatar.ViewIds;
import app.common.util.ViewUtils;

public class ProfileAvatarBindingImpl extends ProfileAvatarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // These ids map to binding slots 2 and 3; slots 0 and 1 are read as the root LinearLayout
        // and the progress bar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.ivAvatar, 2);
        sViewsWithIds.put(ViewIds.btSeleccionarImagen, 3);
    }

    /**
     * Bit 1 means showProgress changed. Bit 4 means a full rebind was requested by
     * invalidateAll(). The value is -1 only until the constructor calls invalidateAll().
     */
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public ProfileAvatarBindingImpl(DataBindingComponent component, View root) {
        this(
                component,
                root,
                mapBindings(component, root, 4, sIncludes, sViewsWithIds)
        );
    }

    private ProfileAvatarBindingImpl(
            DataBindingComponent component,
            View root,
            Object[] bindings) {
        super(component, root, 0,
                (AppCompatButton) bindings[3],
                (ImageView) bindings[2],
                (ProgressBar) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);

        setRootTag(root);
        // Sets dirtyFlags to 4, so the first executeBindings applies showProgress, which starts as
        // false, and the progress bar begins hidden.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the -1 held before construction finishes, counts as pending.
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, replacing pending bits; this loses nothing, because bit 4
            // alone makes executeBindings apply every variable.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable local fields (the count passed to super is 0), so no field
        // change ever triggers a rebind.
        return false;
    }

    @Override
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BindingIds.profileAvatarId);
        super.requestRebind();
    }

    @Override
    public void setAvatarUrl(String url) {
        // Sets no dirty bit and requests no rebind, so no view changes here.
        this.avatarUrl = url;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setter running during
        // executeBindings() sets bits for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        boolean showProgressBar = showProgress;

        // Mask 5 is bits 1 and 4: after setShowProgress(true) the flags are 1, 1 & 5 is nonzero,
        // and the bar becomes visible.
        if ((dirtyFlags & 5) != 0) {
            ViewUtils.setVisibleOrGone(progressBar, showProgressBar);
        }
    }
}
