/*
 * Binding implementation for the plan sales dialog layout. All eight child views are located by id
 * through sViewsWithIds and stored in the base fields. The layout binds no variables, so the dirty
 * flags only record that the first pass is pending, and executeBindings just clears them.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.ViewIds;

public class DialogPlanSalesBindingImpl extends DialogPlanSalesBinding  {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags;

  @NonNull
  private final LinearLayout rootLayout;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.titleTV, 1);
    sViewsWithIds.put(ViewIds.subtitleTV, 2);
    sViewsWithIds.put(ViewIds.planTitlesLY, 3);
    sViewsWithIds.put(ViewIds.scrollView, 4);
    sViewsWithIds.put(ViewIds.linearLayout, 5);
    sViewsWithIds.put(ViewIds.footerTitleTV, 6);
    sViewsWithIds.put(ViewIds.footerSubtitleTV, 7);
    sViewsWithIds.put(ViewIds.buttonsLY, 8);
  }

  public DialogPlanSalesBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Nine slots: the root at index 0 and the id-mapped views at 1 to 8, in the order they were
    // put into sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private DialogPlanSalesBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The arguments follow the base constructor's parameter order, not the slot order; for
    // example, buttonsLY comes from slot 8 and titleTV from slot 1.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[8]
        , (TextView) bindings[7]
        , (TextView) bindings[6]
        , (LinearLayout) bindings[5]
        , (LinearLayout) bindings[3]
        , (ScrollView) bindings[4]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    // Dirty flags start with every bit set. invalidateAll() then narrows them to the single
    // full-rebind bit 0x1.
    this.mDirtyFlags = -1L;
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        // This stays true after construction until the first executeBindings pass resets the
        // flags.
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // There are no views to update; clearing the flags is what lets hasPendingBindings report
      // false.
      mDirtyFlags = 0;
    }
  }
}
