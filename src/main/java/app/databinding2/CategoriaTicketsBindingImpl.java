/*
 * Concrete data binding for the ticket category layout. The constructor receives the views
 * collected by mapBindings, clears their binding tags and calls invalidateAll. setTitle stores the
 * title and marks it dirty. executeBindings later reads the dirty bits under the lock, clears
 * them, and pushes the title and the visibility states into the views. Every flag access is
 * synchronized on the binding, so the setter may run while a pass is pending.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.ViewUtils;
import com.jalsavex.conocete.R;
import com.jalsavex.conocete.view.PanelSuperiorRendaLia;

public class CategoriaTicketsBindingImpl extends CategoriaTicketsBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Views without binding expressions are found by id and stored at array slots 6 to 9. Slots 1
     * to 5 hold the views whose tags are cleared in the constructor, and slot 0 holds the root.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.fragment_container, 6);
        viewsWithIds.put(R.id.analisis_layout, 7);
        viewsWithIds.put(R.id.recyclerView, 8);
        viewsWithIds.put(R.id.subirBT, 9);
    }
    /**
     * Bit 0x1 marks a title change and bit 0x2 a full invalidate. Starting at -1 keeps
     * hasPendingBindings true until the first pass runs.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public CategoriaTicketsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array has ten slots, indices 0 through 9, which matches the highest index read
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }
    private CategoriaTicketsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[7]
            , (FrameLayout) bindings[6]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[2]
            , (ConstraintLayout) bindings[4]
            , (PanelSuperiorRendaLia) bindings[1]
            , (RecyclerView) bindings[8]
            , (ImageButton) bindings[9]
            , (TextView) bindings[5]
            );
        this.analysisLayout.setTag(null);
        this.secondaryLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.constraintContainer.setTag(null);
        this.rendaLiaPanel.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full invalidate replaces any pending bits with 0x2. That is enough because
                // executeBindings tests the combined mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

    @Override
    public void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared inside the lock. A setTitle that arrives during the
        // pass therefore sets a fresh bit and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String Title = mTitle;
        boolean JavaLangObjectTitleNull = false;
        boolean TitleNull = false;

        // Mask 0x3 covers both a title change and a full invalidate. The first pass after
        // construction therefore applies the title even if setTitle was never called.
        if ((dirtyFlags & 0x3L) != 0) {
                    // read Title != null
                    JavaLangObjectTitleNull = (Title) != (null);
                    // read Title == null
                    TitleNull = (Title) == (null);
        }
        if ((dirtyFlags & 0x3L) != 0) {
                ViewUtils.setVisibleOrGone(this.analysisLayout, TitleNull);
                ViewUtils.setVisibleOrGone(this.secondaryLayout, TitleNull);
                // The container always gets the opposite flag from the other three views. For
                // example, with a null title, the analysis, secondary and panel views receive true
                // and the container receives false.
                ViewUtils.setVisibleOrGone(this.constraintContainer, JavaLangObjectTitleNull);
                ViewUtils.setVisibleOrGone(this.rendaLiaPanel, TitleNull);
                TextViewBindingAdapter.setText(this.titleView, Title);
        }
    }
}
