/*
 * Binds the card payment screen's layout to AccountSettingsBindingBase. The constructor resolves
 * 42 views from the inflated tree and passes them to the parent. After that, the loading flag is
 * the only value that reaches a view. setLoading and invalidateAll set bits in mDirtyFlags under
 * the object lock and ask for a rebind. executeBindings later takes and clears those bits and,
 * when a relevant bit is set, passes mLoading and the divider to ViewUtils.setVisibleOrGone.
 * setAuthCookie only stores its value and touches no flag.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.common.util.ViewUtils;
import app.resources.BindingIds;
import app.resources.ResourceIds;

import com.norreto.sos.core.model.AuthCookie;

public class CardPaymentBinding extends AccountSettingsBindingBase {

    /**
     * There are no included layouts, so mapBindings resolves only views in this layout's own tree.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each resource id to its slot in the bindings array; slots 0 to 2 are not listed here
     * and are located by their binding tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Ids fill slots 3 through 41, which is 39 entries; with slots 0 to 2 that makes the 42
        // passed to mapBindings, so a new id would need slot 42 and a count of 43.
        sViewsWithIds.put(ResourceIds.toolbar, 3);
        sViewsWithIds.put(ResourceIds.act_tarjeta_scrollView, 4);
        sViewsWithIds.put(ResourceIds.cardDataLayout, 5);
        sViewsWithIds.put(ResourceIds.productCV, 6);
        sViewsWithIds.put(ResourceIds.productClickableLY, 7);
        sViewsWithIds.put(ResourceIds.productThumbnailIV, 8);
        sViewsWithIds.put(ResourceIds.productThumbnailDetailTV, 9);
        sViewsWithIds.put(ResourceIds.productTitleTV, 10);
        sViewsWithIds.put(ResourceIds.productTitle2TV, 11);
        sViewsWithIds.put(ResourceIds.productSubtitleTV, 12);
        sViewsWithIds.put(ResourceIds.productAmountTV, 13);
        sViewsWithIds.put(ResourceIds.lyTarjeta, 14);
        sViewsWithIds.put(ResourceIds.act_tarjeta_txNumero, 15);
        sViewsWithIds.put(ResourceIds.act_tarjeta_txNombre, 16);
        sViewsWithIds.put(ResourceIds.act_tarjeta_txMonth, 17);
        sViewsWithIds.put(ResourceIds.act_tarjeta_spMonth, 18);
        sViewsWithIds.put(ResourceIds.act_tarjeta_txYear, 19);
        sViewsWithIds.put(ResourceIds.act_tarjeta_spYear, 20);
        sViewsWithIds.put(ResourceIds.act_tarjeta_txCvc, 21);
        sViewsWithIds.put(ResourceIds.imgCvc, 22);
        sViewsWithIds.put(ResourceIds.act_tarjeta_lyInfo, 23);
        sViewsWithIds.put(ResourceIds.lyCodigoPromocional, 24);
        sViewsWithIds.put(ResourceIds.expansionHeader, 25);
        sViewsWithIds.put(ResourceIds.headerIndicator, 26);
        sViewsWithIds.put(ResourceIds.expansionLayout, 27);
        sViewsWithIds.put(ResourceIds.codigoTIL, 28);
        sViewsWithIds.put(ResourceIds.act_tarjeta_txCodigo, 29);
        sViewsWithIds.put(ResourceIds.act_tarjeta_btCodigo, 30);
        sViewsWithIds.put(ResourceIds.act_tarjeta_ivCodigoOk, 31);
        sViewsWithIds.put(ResourceIds.firstCodeBarrier, 32);
        sViewsWithIds.put(ResourceIds.codigoDosTIL, 33);
        sViewsWithIds.put(ResourceIds.act_tarjeta_txCodigoDos, 34);
        sViewsWithIds.put(ResourceIds.secondCodeBarrier, 35);
        sViewsWithIds.put(ResourceIds.loadingLY, 36);
        sViewsWithIds.put(ResourceIds.loadingTV, 37);
        sViewsWithIds.put(ResourceIds.loadingPB, 38);
        sViewsWithIds.put(ResourceIds.act_tarjeta_loadingLY, 39);
        sViewsWithIds.put(ResourceIds.act_tarjeta_loadingTV, 40);
        sViewsWithIds.put(ResourceIds.act_tarjeta_loadingPB, 41);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public CardPaymentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's tree once and returns an Object array of 42 slots, each
        // view placed at the index given by its tag or by sViewsWithIds; the private constructor
        // then casts those slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the real view class in the layout or construction throws
     * ClassCastException, and the argument order must follow the parent constructor's parameter
     * order.
     */
    private CardPaymentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[30]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.ProgressBar) bindings[41]
            , (android.widget.TextView) bindings[40]
            , (android.widget.LinearLayout) bindings[23]
            , (com.norreto.sswing.view.CustomScrollView) bindings[4]
            , (com.norreto.sswing.view.CustomSpinner) bindings[18]
            , (com.norreto.sswing.view.CustomSpinner) bindings[20]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[29]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[34]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[21]
            , (android.widget.TextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[16]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[15]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[33]
            , (com.google.android.material.textfield.TextInputLayout) bindings[28]
            , (android.view.View) bindings[2]
            , (com.github.florent37.expansionpanel.ExpansionHeader) bindings[25]
            , (com.github.florent37.expansionpanel.ExpansionLayout) bindings[27]
            , (androidx.constraintlayout.widget.Barrier) bindings[32]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.ProgressBar) bindings[38]
            , (android.widget.TextView) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.Barrier) bindings[35]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        // Clears the marker tags that mapBindings used to locate these tagged views.
        this.divider.setTag(null);
        this.contentFrame.setTag(null);
        // Slot 0 is the root CoordinatorLayout, which is held only in this class.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag lets DataBindingUtil.getBinding(root) return this object; invalidateAll then
        // queues the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // A nonzero value means a setter or invalidateAll has run since the last executeBindings;
        // the read uses the same lock as the setters.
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
            // Replaces rather than ORs the flags, dropping the all-ones starting value of the
            // field; 0x40 alone makes executeBindings update the divider.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no observable field is registered, and returning false
        // means no change schedules a rebind.
        switch (localFieldId) {
            default:
                return false;

        }
    }

    @Override
    public void setAuthCookie(@Nullable AuthCookie authCookie) {
        // Stores the cookie without setting a dirty bit or requesting a rebind, and
        // executeBindings does not read it.
        this.mAuthCookie = authCookie;
    }

    @Override
    public void setLoading(boolean loading) {
        // Several calls before the next frame collapse into one pass that reads only the last
        // value; for example, setLoading(true) then setLoading(false) leaves flags at 0x2 and
        // binds false.
        this.mLoading = loading;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Informs callbacks added through addOnPropertyChangedCallback; requestRebind then
        // schedules executeBindings instead of running it immediately.
        notifyPropertyChanged(BindingIds.loading);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a setter running meanwhile sets its
        // bit for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean loading = this.mLoading;
        // 0x2 marks a loading change, 0x40 a full rebind
        if ((dirtyFlags & 0x42L) != 0) {
            // The mask 0x42 is 0x40 | 0x2: flags of 0x40 after invalidateAll or 0x2 after
            // setLoading give a nonzero AND, while flags of 0 leave the divider untouched.
            ViewUtils.setVisibleOrGone(this.divider, loading);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
