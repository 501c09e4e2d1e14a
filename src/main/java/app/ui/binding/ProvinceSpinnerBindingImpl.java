/*
 * Applies the loading, text and spinner prompt values to the province spinner layout. The setters
 * store their value, raise a dirty bit (0x1 for loading, 0x4 for text) and request a rebind, and
 * invalidateAll sets 0x8 for a full pass. executeBindings snapshots and clears the flags under the
 * lock, then shows either the progress bar or the spinner, sets the prompt and sets the label
 * text, each only when its mask matches.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.common.util.ViewUtils;
import app.core.BindingIds;
import app.databinding.ViewIds;

public class ProvinceSpinnerBindingImpl extends ProvinceSpinnerBinding  {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags;

  @NonNull
  private final LinearLayout mboundView0;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.act_perfil_lyProvincia, 4);
  }

  public ProvinceSpinnerBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Five slots: the root at 0, textView3 at 1, the spinner at 2, progressBar at 3, and the
    // FrameLayout with id act_perfil_lyProvincia at 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ProvinceSpinnerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[4]
        , (ProgressBar) bindings[3]
        , (Spinner) bindings[2]
        , (TextView) bindings[1]
        );
    this.progressBar.setTag(null);
    this.mDirtyFlags = -1L;
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.spinner.setTag(null);
    this.textView3.setTag(null);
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
      mDirtyFlags = 0x8L;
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
      mDirtyFlags |= 0x4L;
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
    boolean Loading = mLoading;
    String SpinnerPrompt = mSpinnerPrompt;
    boolean loadingNot = false;
    String Text = mText;
    if ((dirtyFlags & 0x9L) != 0) {
      loadingNot = !Loading;
    }
    // Mask 0x9: setLoading(true) leaves flags at 0x1, so the progress bar gets true and the
    // spinner gets false. Since 0x1 & 0xa and 0x1 & 0xc are both 0, the prompt and the label stay
    // as they are.
    if ((dirtyFlags & 0x9L) != 0) {
      ViewUtils.setVisibleOrInvisible(this.progressBar, Loading);
      ViewUtils.setVisibleOrInvisible(this.spinner, loadingNot);
    }
    if ((dirtyFlags & 0xaL) != 0) {
      // Mask 0xa includes the full-rebind bit, so the prompt from mSpinnerPrompt is applied on
      // every full pass.
      this.spinner.setPrompt(SpinnerPrompt);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      // Mask 0xc means a text change or a full rebind.
      TextViewBindingAdapter.setText(this.textView3, Text);
    }
  }
}
