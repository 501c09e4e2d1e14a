/*
 * Concrete binding for the text-input form. It maps the root and four views found by id into a
 * five-slot array and passes the four views to the base class. It runs a one-bit dirty cycle with
 * nothing to bind.
 */
package app.ticket.binding;

import android.view.View;

import app.databinding.ViewIds;

public class TextInputBindingImpl extends TextInputBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();

    static {
        // Slots 1 and 2 hold the diagnostic layout and its edit text; slots 3 and 4 hold the
        // second layout and its edit text. Slot 0 is the root.
        viewIds.put(ViewIds.diagnosticoTIL, 1);
        viewIds.put(ViewIds.dianosticoET, 2);
        viewIds.put(ViewIds.puntosTrabajarTIL, 3);
        viewIds.put(ViewIds.puntosTrabajarET, 4);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public TextInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: the root at index 0 plus the four ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    private TextInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's order: layout 1, edit text 2, edit text 4,
        // then layout 3. This is why slot 4 comes before slot 3.
        super(bindingComponent, root, 0
                , (com.google.android.material.textfield.TextInputLayout) bindings[1]
                , (android.widget.EditText) bindings[2]
                , (android.widget.EditText) bindings[4]
                , (com.google.android.material.textfield.TextInputLayout) bindings[3]
        );
        // The root ConstraintLayout is held only so its binding tag can be cleared.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit stands for the whole binding being pending.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass only clears the flag and hasPendingBindings returns false
        // afterwards.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
