/*
 * Concrete binding for the lessons-tree layout. It maps three views (the root ConstraintLayout and
 * two views found by id) into slots, hands them to the base class and runs a one-bit dirty cycle
 * with no variables to bind.
 */
package app.ticket.binding;

import android.view.View;

import app.databinding.ViewIds;

public class LessonsTreeBindingImpl extends LessonsTreeBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();

    static {
        // The text view goes to slot 1 and the container to slot 2; slot 0 is the root.
        viewIds.put(ViewIds.videosRecomendadosTV, 1);
        viewIds.put(ViewIds.lessonsTreeContainer, 2);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public LessonsTreeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: index 0 for the root plus the two ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIds));
    }

    private LessonsTreeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 comes first because the base constructor takes the container before the text
        // view.
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        // The root is kept privately only to clear its binding tag; it is not exposed.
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
            // A single bit marks the whole binding as pending.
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
        // With no variables, a pass only clears the pending bit.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
