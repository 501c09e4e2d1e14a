/*
 * Applies the hint variable to the TextInputLayout of the profile password layout. setHint stores
 * the hint, sets bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2 to force a full
 * pass. executeBindings takes and clears the flags under the lock and then writes the hint.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.core.BindingIds;
import app.databinding.ViewIds;

import com.google.android.material.textfield.TextInputLayout;

public class ProfilePasswordBindingImpl extends ProfilePasswordBinding  {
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
    sViewsWithIds.put(ViewIds.editText, 2);
  }

  public ProfilePasswordBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Three slots: the root at 0, the input layout at 1, and editText, mapped through its id, at
    // 2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ProfilePasswordBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (EditText) bindings[2]
        , (TextInputLayout) bindings[1]
        );
    // Starts with all bits set; invalidateAll, called right after, narrows this to 0x2.
    this.mDirtyFlags = -1L;
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.inputLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setHint(@Nullable String Hint) {
    this.mHint = Hint;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingIds.text);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String hint = mHint;
    // Mask 0x3: for example, setHint("x") leaves flags at 0x1 and the hint is written, while a
    // full rebind (0x2) writes whatever mHint holds, which is null if it was never set.
    if ((dirtyFlags & 0x3L) != 0) {
      this.inputLayout.setHint(hint);
    }
  }
}
