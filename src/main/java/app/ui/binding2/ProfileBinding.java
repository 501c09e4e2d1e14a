/*
 * Binds the profile edit layout. mapBindings resolves 24 slots: the root FrameLayout and a
 * LinearLayout by tag, and 22 further views by id. The constructor hands those 22 views to
 * ProfileBindingBase. The binding has no variables, so invalidateAll marks it dirty and
 * executeBindings only clears the flags; no view is set from data here.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIds;

public class ProfileBinding extends ProfileBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 2 through 23 come from ids, which is 22 entries; slot 0 is the root and slot 1 a
        // tagged LinearLayout, so 24 slots in all.
        sViewsWithIds.put(ResourceIds.act_perfil_lyPickDate, 2);
        sViewsWithIds.put(ResourceIds.login_form, 3);
        sViewsWithIds.put(ResourceIds.email_login_form, 4);
        sViewsWithIds.put(ResourceIds.act_perfil_ivAvatar, 5);
        sViewsWithIds.put(ResourceIds.act_perfil_btSeleccionarImagen, 6);
        sViewsWithIds.put(ResourceIds.act_perfil_pbUploadingAvatar, 7);
        sViewsWithIds.put(ResourceIds.act_perfil_txFirstname, 8);
        sViewsWithIds.put(ResourceIds.act_perfil_txLastname, 9);
        sViewsWithIds.put(ResourceIds.act_perfil_txEmail, 10);
        sViewsWithIds.put(ResourceIds.act_perfil_txTelefono, 11);
        sViewsWithIds.put(ResourceIds.act_perfil_spMoneda, 12);
        sViewsWithIds.put(ResourceIds.ubicacionTV, 13);
        sViewsWithIds.put(ResourceIds.cambiarUbicationBT, 14);
        sViewsWithIds.put(ResourceIds.codigoPostalET, 15);
        sViewsWithIds.put(ResourceIds.localidadET, 16);
        sViewsWithIds.put(ResourceIds.act_perfil_spPais, 17);
        sViewsWithIds.put(ResourceIds.act_perfil_lyProvincia, 18);
        sViewsWithIds.put(ResourceIds.act_perfil_spProvincia, 19);
        sViewsWithIds.put(ResourceIds.act_perfil_pbProvincia, 20);
        sViewsWithIds.put(ResourceIds.act_perfil_spSexo, 21);
        sViewsWithIds.put(ResourceIds.act_perfil_lyRelevante, 22);
        sViewsWithIds.put(ResourceIds.act_perfil_btActualizar, 23);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Slot 1, a tagged view inside the root, is held here so its marker tag can be cleared.
     */
    @NonNull
    private final LinearLayout mboundView1;

    public ProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 24 must equal the highest slot index plus one; an id mapped to slot 24
        // would need a count of 25.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base's parameter order, not slot order; for example, the first
        // parameter, the update button, is slot 23, and the avatar image is slot 5. A cast that
        // does not match the layout's view class throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[23]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[2]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.FrameLayout) bindings[22]
            , (android.widget.ProgressBar) bindings[20]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.Spinner) bindings[12]
            , (android.widget.Spinner) bindings[17]
            , (android.widget.Spinner) bindings[19]
            , (android.widget.Spinner) bindings[21]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[10]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[8]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[9]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[11]
            , (android.widget.ImageButton) bindings[14]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[15]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[16]
            , (android.widget.ScrollView) bindings[3]
            , (android.widget.TextView) bindings[13]
            );
        // Both tagged views have their marker tags cleared after the super call; setRootTag then
        // stores this binding on the root for DataBindingUtil.getBinding.
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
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
            // Sets the single pending bit, replacing whatever value was there.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a field count of 0 nothing is observed, so every change is reported as needing no
        // rebind.
        switch (localFieldId) {
            default:
                return false;

        }
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound here; clearing the flags ends the pending state.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
