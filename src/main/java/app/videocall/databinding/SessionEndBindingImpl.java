/*
 * Binds the end-of-session layout: the loading flag controls the visibility of the whole root
 * layout, and a click on the end button calls openVideoCall() on the listener. Each setter records
 * a dirty bit and requests a rebind. executeBindings() then takes and clears the bits under the
 * lock and updates only the views that those bits cover.
 */
package app.videocall.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.call.BR;
import app.ui.click3.IndexedClickListener;
import app.call.view.VideoCallToolbarFragment;

import com.norreto.sos.core.model.AuthCookie;

/**
 * Dirty bits: 0x1 listener, 0x2 loading, and 0x8 set by invalidateAll() for a full pass.
 */
public class SessionEndBindingImpl extends SessionEndBinding implements IndexedClickListener.ItemClickCallback {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  @Nullable
  private final View.OnClickListener endClickListener;
  private long dirtyFlags;

  public SessionEndBindingImpl(@NonNull final androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // Two binding slots are filled: index 0 is the root ConstraintLayout and index 1 the end
    // button, matching the casts in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private SessionEndBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
    this.dirtyFlags = -1;
    this.endButton.setTag(null);
    this.rootLayout.setTag(null);
    setRootTag(root);
    // listeners
    this.endClickListener = new IndexedClickListener(this,  1);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x8 alone still reaches both checks in executeBindings(), since the mask 0xa includes it.
      dirtyFlags = 8l;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false ;
  }

  @Override
  public final void onItemClick(int id, @NonNull final View view) {
    // The listener is read when the click happens, so a listener set after the click handler is
    // attached still receives clicks.
    final boolean callListenerJavaLangObjectNull = (callListener) == (null);
    final boolean androidDatabindingViewModelCallListenerJavaLangObjectNull = callListenerJavaLangObjectNull == false;
    if (androidDatabindingViewModelCallListenerJavaLangObjectNull) {
      callListener.openVideoCall();
    }
  }

  @Override
  public void setAuthCookie(@Nullable final AuthCookie authCookie) {
    // Stores the cookie only; no dirty bit is set and no rebind is requested.
    this.authCookie = authCookie;
  }

  @Override
  public void setLoading(final boolean loading) {
    this.loading = loading;
    synchronized (this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.loading);
    super.requestRebind();
  }

  @Override
  public void setListener(@Nullable final VideoCallToolbarFragment listener) {
    this.callListener = listener;
    synchronized (this) {
      // No check in executeBindings() tests bit 0x1; the listener only matters when a click is
      // handled.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.listener);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Because the bits are copied and cleared under the lock, a setter that runs during this
      // pass leaves its bit for the next pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    final boolean loadingViewModelLoading = loading;
    final boolean androidDatabindingViewModelLoadingInt2 = (dirtyFlags & 0xaL) != 0;
    if ((dirtyFlags & 0x8l) != 0) {
      this.endButton.setOnClickListener(endClickListener);
    }
    if (androidDatabindingViewModelLoadingInt2) {
      // Visible when loading is true, gone otherwise. Example: setLoading(true) sets 0x2, 0x2 &
      // 0xa is nonzero, and the root is shown.
      app.common.util.ViewUtils.setVisibleOrGone(this.rootLayout, loadingViewModelLoading);
    }
  }
}
