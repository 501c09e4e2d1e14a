/*
 * Builds a diagnosis binding by mapping a layout root into a seven-slot view array and passing the
 * typed slots to the parent constructor. The layout binds no expressions, so the dirty-flag cycle
 * only records whether a full rebind is pending, and executeBindings just clears it.
 */
package app.binding.item;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ViewIds;

import com.google.android.material.textfield.TextInputLayout;

public class DiagnosisBindingImpl extends DiagnosisBinding  {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array that mapBindings returns; slot 0 is taken by the root,
     * so these ids use slots 1 to 6.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.diagnosticoTIL, 1);
        sViewsWithIds.put(ViewIds.dianosticoET, 2);
        sViewsWithIds.put(ViewIds.puntosTrabajarTIL, 3);
        sViewsWithIds.put(ViewIds.puntosTrabajarET, 4);
        sViewsWithIds.put(ViewIds.videosRecomendadosTV, 5);
        sViewsWithIds.put(ViewIds.lessonsTreeContainer, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public DiagnosisBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven is one more than the highest slot used (6); a smaller count would leave mapped
        // views outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DiagnosisBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextInputLayout) bindings[1]
            , (EditText) bindings[2]
            , (RelativeLayout) bindings[6]
            , (EditText) bindings[4]
            , (TextInputLayout) bindings[3]
            , (TextView) bindings[5]
            );
        // Slot 0 holds the root layout; clearing its tag removes the marker that mapBindings used
        // to locate it.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag links this binding to the root view so the data binding library can find the
        // binding from that view later.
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
            // Bit 0x1 is the only flag this layout uses and stands for a full rebind.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    /**
     * The local field count passed up is 0, so no observable is registered and no field change is
     * handled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
    @Override
    protected void executeBindings() {
        // nothing is bound; only the dirty flags are cleared
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
