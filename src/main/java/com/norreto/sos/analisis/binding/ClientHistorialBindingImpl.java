/*
 * Concrete binding for the client history layout. It maps the inflated view tree into an array
 * once, hands the views to the abstract parent, and then turns the diagnosticoEnabled flag into
 * the visibility of two input layouts. Setters and invalidateAll record pending work as bits in
 * mDirtyFlags under the instance lock and then request a rebind. executeBindings later takes and
 * clears those bits, and applies visibility only when one of them was set.
 */
package com.norreto.sos.analisis.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.analisis.BindingIds;
import com.norreto.sos.analisis.ViewIds;
import app.common.util.ViewUtils;

public class ClientHistorialBindingImpl extends ClientHistorialBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    /**
     * Bit 0x1 means diagnosticoEnabled changed and 0x2 means everything must be rebound. The
     * initial all-ones value is replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Maps each static view id to its slot in the bindings array. Slots 0 to 2 are not listed
        // here; the constructor reads them as mainSearch and the two input layouts and clears
        // their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.videoContainer, 3);
        sViewsWithIds.put(ViewIds.tituloTV, 4);
        sViewsWithIds.put(ViewIds.comentariosTV, 5);
        sViewsWithIds.put(ViewIds.recomendacionesContainer, 6);
        sViewsWithIds.put(ViewIds.historialTV, 7);
        sViewsWithIds.put(ViewIds.clientHistorial, 8);
        sViewsWithIds.put(ViewIds.guideline, 9);
        sViewsWithIds.put(ViewIds.separator, 10);
        sViewsWithIds.put(ViewIds.diagnosticoPuntosContainer, 11);
        sViewsWithIds.put(ViewIds.dianosticoET, 12);
        sViewsWithIds.put(ViewIds.puntosTrabajarET, 13);
        sViewsWithIds.put(ViewIds.recomendarLeccionesContainer, 14);
    }

    public ClientHistorialBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 15 is the size of the bindings array, one more than the highest index used in the table
        // above, which is 14.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ClientHistorialBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.norreto.sos.analisis.view.ClientHistorialView) bindings[8]
                , (TextView) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
                , (com.google.android.material.textfield.TextInputLayout) bindings[1]
                , (EditText) bindings[12]
                , (Guideline) bindings[9]
                , (TextView) bindings[7]
                , (com.norreto.sos.core.android.view.MainSearchLayout) bindings[0]
                , (EditText) bindings[13]
                , (com.google.android.material.textfield.TextInputLayout) bindings[2]
                , (android.widget.FrameLayout) bindings[6]
                , (android.widget.FrameLayout) bindings[14]
                , (View) bindings[10]
                , (TextView) bindings[4]
                , (android.widget.FrameLayout) bindings[3]
        );
        this.diagnosticoLayout.setTag(null);
        this.mainSearch.setTag(null);
        this.puntosTrabajarLayout.setTag(null);
        setRootTag(root);
        // Runs last so the first binding pass sees the 0x2 bit and applies visibility even if
        // diagnosticoEnabled is never set.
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // No observable fields are tracked (the local field count passed up is 0), so there is
        // never a field change to react to.
        return false;
    }

    @Override
    public void setDiagnosticoEnabled(boolean diagnosticoEnabled) {
        this.diagnosticoEnabled = diagnosticoEnabled;
        synchronized (this) {
            // The field is written before the bit is set, so any pass triggered by this bit reads
            // the new value. Bit 0x1 falls inside the 0x3 mask checked in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.diagnosticoEnabled);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits in one locked step means a setter that runs during this
            // pass sets a fresh bit and causes another pass, rather than being lost.
            mDirtyFlags = 0;
        }
        boolean visible = false;
        boolean diagnosticoEnabled = this.diagnosticoEnabled;

        if ((dirtyFlags & 0x3L) != 0) {
            // both input layouts are shown only while diagnosticoEnabled is false
            visible = !diagnosticoEnabled;
        }
        // Example: after construction the flags are 0x2. setDiagnosticoEnabled(true) makes them
        // 0x3. This pass then clears them to 0, computes visible = false and passes false for both
        // layouts. When neither bit is set, the layouts keep their last state.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewUtils.setVisibleOrGone(this.diagnosticoLayout, visible);
            ViewUtils.setVisibleOrGone(this.puntosTrabajarLayout, visible);
        }
    }
}
