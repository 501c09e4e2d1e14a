/*
 * Applies the loading and text variables to the button layout. Each setter stores its value,
 * raises a bit in mDirtyFlags (0x1 for loading, 0x2 for text) and requests a rebind, while
 * invalidateAll sets bit 0x4 to force every binding. executeBindings takes and clears the flags
 * under the lock, then updates only the views whose mask matches; the value view is not written by
 * this class.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.common.util.ViewUtils;
import app.core.BindingIds;
import app.databinding.ViewIds;

public class ButtonWithProgressBindingImpl extends ButtonWithProgressBinding  {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags;

  @NonNull
  private final ConstraintLayout rootLayout;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.valueTV, 4);
    sViewsWithIds.put(ViewIds.progressBar, 5);
  }

  public ButtonWithProgressBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills 6 slots: the views with ids valueTV and progressBar land at indices 4 and
    // 5, and the root and the other views at 0 to 3.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ButtonWithProgressBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ProgressBar) bindings[5]
        , (ImageButton) bindings[2]
        , (FrameLayout) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[4]
        );
    this.mDirtyFlags = -1L;
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.eye.setTag(null);
    this.progressContainer.setTag(null);
    this.title.setTag(null);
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
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setLoading(boolean Loading) {
    this.mLoading = Loading;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingIds.loading);
    super.requestRebind();
  }

  @Override
  public void setText(@Nullable String Text) {
    this.mText = Text;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BindingIds.text);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Snapshotting and zeroing the flags inside the lock means that a setter running during this
      // pass raises its bit again and gets another pass, so its change is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean Loading = mLoading;
    boolean loadingNot = false;
    String Text = mText;
    // Mask 0x5 means loading changed or a full rebind is pending. For example, setLoading(true)
    // leaves flags at 0x1, so the eye gets false and the progress container gets true from
    // ViewUtils.setVisibleOrInvisible; 0x1 & 0x6 is 0, so the title is left alone.
    if ((dirtyFlags & 0x5L) != 0) {
      loadingNot = !Loading;
    }
    if ((dirtyFlags & 0x5L) != 0) {
      ViewUtils.setVisibleOrInvisible(this.eye, loadingNot);
      ViewUtils.setVisibleOrInvisible(this.progressContainer, Loading);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      TextViewBindingAdapter.setText(this.title, Text);
    }
  }
}
