/*
 * Builds a PaymentFormBinding from an inflated form. mapBindings walks the root into a 29-slot
 * array, using the id table for slots 2 to 28 and binding tags for the root at 0 and the card
 * container at 1. The constructor then casts each slot into the base class's positional arguments.
 * The layout has no binding expressions, so executeBindings only clears the dirty flags and
 * setCookie only stores its value.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sswing.view.CustomScrollView;
import com.github.florent37.expansionpanel.ExpansionHeader;
import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.ResourceIds;

public class PaymentFormBindingImpl extends PaymentFormBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each put pairs a resource id with a fixed slot. The slot numbers must match the bindings[n]
     * casts below, or a view lands in the wrong field or its cast throws.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.scrollView, 2);
        sViewsWithIds.put(ResourceIds.lyTarjeta, 3);
        sViewsWithIds.put(ResourceIds.txIban, 4);
        sViewsWithIds.put(ResourceIds.txNombre, 5);
        sViewsWithIds.put(ResourceIds.lyCodigoPromocional, 6);
        sViewsWithIds.put(ResourceIds.expansionHeader, 7);
        sViewsWithIds.put(ResourceIds.headerIndicator, 8);
        sViewsWithIds.put(ResourceIds.expansionLayout, 9);
        sViewsWithIds.put(ResourceIds.codigoTIL, 10);
        sViewsWithIds.put(ResourceIds.txCodigo, 11);
        sViewsWithIds.put(ResourceIds.btCodigo, 12);
        sViewsWithIds.put(ResourceIds.ivCodigoOk, 13);
        sViewsWithIds.put(ResourceIds.firstCodeBarrier, 14);
        sViewsWithIds.put(ResourceIds.codigoDosTIL, 15);
        sViewsWithIds.put(ResourceIds.txCodigoDos, 16);
        sViewsWithIds.put(ResourceIds.secondCodeBarrier, 17);
        sViewsWithIds.put(ResourceIds.loadingCodigoLY, 18);
        sViewsWithIds.put(ResourceIds.loadingCodigoTV, 19);
        sViewsWithIds.put(ResourceIds.loadingCodigoPB, 20);
        sViewsWithIds.put(ResourceIds.productCV, 21);
        sViewsWithIds.put(ResourceIds.productThumbnailIV, 22);
        sViewsWithIds.put(ResourceIds.productTitleTV, 23);
        sViewsWithIds.put(ResourceIds.productSubtitleTV, 24);
        sViewsWithIds.put(ResourceIds.productAmountTV, 25);
        sViewsWithIds.put(ResourceIds.loadingLY, 26);
        sViewsWithIds.put(ResourceIds.loadingTV, 27);
        sViewsWithIds.put(ResourceIds.loadingPB, 28);
    }

    private final FrameLayout rootLayout;
    /**
     * Starts at -1 so a pending pass is reported until invalidateAll narrows it.
     */
    private long mDirtyFlags = -1L;

    public PaymentFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 29 slots: the root at 0, cardContainer at 1, and the id table's 27 views at 2 to 28.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private PaymentFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: btCodigo was put at 12, so bindings[12], the first view argument, becomes
        // submitButton.
        super(bindingComponent, root, 0
                , (Button) bindings[12]
                , (TextInputLayout) bindings[15]
                , (TextInputLayout) bindings[10]
                , (ExpansionHeader) bindings[7]
                , (ExpansionLayout) bindings[9]
                , (Barrier) bindings[14]
                , (ImageView) bindings[8]
                , (ImageView) bindings[13]
                , (LinearLayout) bindings[18]
                , (ProgressBar) bindings[20]
                , (TextView) bindings[19]
                , (LinearLayout) bindings[26]
                , (ProgressBar) bindings[28]
                , (TextView) bindings[27]
                , (ConstraintLayout) bindings[6]
                , (FrameLayout) bindings[1]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[25]
                , (CardView) bindings[21]
                , (TextView) bindings[24]
                , (ImageView) bindings[22]
                , (TextView) bindings[23]
                , (CustomScrollView) bindings[2]
                , (Barrier) bindings[17]
                , (AppCompatEditText) bindings[11]
                , (AppCompatEditText) bindings[16]
                , (AppCompatEditText) bindings[4]
                , (AppCompatEditText) bindings[5]
        );
        // Clears the binding tags matched on slot 1 and the root. setRootTag then stores this
        // binding on the root under its own tag key.
        this.cardContainer.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 0x10, the only bit this class sets, and schedules the first
        // pass.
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
        // Always false: the local field count is 0, so nothing is observed.
        return false;
    }
    @Override
    public void setCookie(AuthCookie cookie) {
        // Only stores the value. No dirty bit is set and no rebind follows, because nothing in the
        // layout is bound to the cookie.
        this.mCookie = cookie;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Zeroing the flags is the whole pass, and it makes hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
}
