/*
 * Binds the profile sections layout, a root FrameLayout with a scroll view, two linear layouts and
 * an update button, to ProfileSectionsBindingBase. The binding has no variables, so its dirty
 * flags only record the bind queued at construction, and executeBindings clears them.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIds;

public class ProfileSectionsBinding extends ProfileSectionsBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 4 come from ids and slot 0 is the root FrameLayout, giving 5 slots.
        sViewsWithIds.put(ResourceIds.login_form, 1);
        sViewsWithIds.put(ResourceIds.email_login_form, 2);
        sViewsWithIds.put(ResourceIds.lyProfileSections, 3);
        sViewsWithIds.put(ResourceIds.act_perfil_btActualizar, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ProfileSectionsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ProfileSectionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views are passed in the base's parameter order, slot 4, slot 2, slot 1, slot 3; the
        // two LinearLayouts share a type, so swapping them would still compile.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            // Replaces the flags so a bind stays pending until executeBindings runs.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed with a count of 0, so the default case covers every id and no
        // rebind follows.
        switch (localFieldId) {
            default:
                return false;

        }
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags; no view takes a value.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
