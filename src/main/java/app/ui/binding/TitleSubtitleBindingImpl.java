/*
 * Applies the title and subtitle variables to a layout with two text views. setTitle raises bit
 * 0x1, setSubtitle bit 0x2 and invalidateAll bit 0x4, each followed by a rebind request.
 * executeBindings takes and clears the flags under the lock and runs only the updates whose mask
 * matches.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.core.BindingIds;

public class TitleSubtitleBindingImpl extends TitleSubtitleBinding  {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags;

  @NonNull
  private final LinearLayout rootLayout;
  static {
    sIncludes = null;
    // No views are mapped by id, so mapBindings finds all three through their layout tags: the
    // root at 0 and the two text views at 1 and 2.
    sViewsWithIds = null;
  }

  public TitleSubtitleBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private TitleSubtitleBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        );
    // All bits are set until invalidateAll narrows the flags to 0x4.
    this.mDirtyFlags = -1L;
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.subtitleTV.setTag(null);
    this.titleTV.setTag(null);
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
  public void setSubtitle(@Nullable String Subtitle) {
    this.mSubtitle = Subtitle;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BindingIds.subtitle);
    super.requestRebind();
  }

  @Override
  public void setTitle(@Nullable String Title) {
    this.mTitle = Title;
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
      // Taking and zeroing the flags inside the lock keeps a setter called during this pass from
      // losing its bit, because it marks the binding dirty again.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String subtitle = mSubtitle;
    String title1 = mTitle;
    // Mask 0x5 means the title changed or a full rebind is pending. After invalidateAll() the
    // flags are 0x4, so both updates run.
    if ((dirtyFlags & 0x5L) != 0) {
      TextViewBindingAdapter.setText(this.subtitleTV, title1);
    }
    // Mask 0x6 means a subtitle change or a full rebind; setSubtitle alone leaves flags at 0x2, so
    // only this update runs.
    if ((dirtyFlags & 0x6L) != 0) {
      this.titleTV.setHint(subtitle);
    }
  }
}
