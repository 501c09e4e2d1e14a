/*
 * Binds a video list item layout. The root ConstraintLayout and eight views found by id fill a
 * nine-slot array, and its entries are cast into the base constructor, which keeps the image,
 * title and timestamp views. The binding holds no variables, so onFieldChange ignores every change
 * and executeBindings only resets the dirty flags that invalidateAll sets before it requests a
 * rebind.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.core.android.view.videoview.VimeoWebView;
import com.jalsavex.conocete.R;

public class VideoItemBinding extends VideoItemBindingBase
{
  private static final ViewDataBinding.IncludedLayouts includes = null;
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  /**
   * All bits set, so hasPendingBindings() reports pending work until executeBindings() clears it.
   */
  private long dirtyFlags = -1L;
  private final ConstraintLayout rootLayout;
  
  static
  {
    // view id -> index in the mapped bindings array
    viewsWithIds.put(R.id.list_video_item_lyImagen, 1);
    viewsWithIds.put(R.id.image_view, 2);
    viewsWithIds.put(R.id.list_video_videoWebView, 3);
    viewsWithIds.put(R.id.tituloTV, 4);
    viewsWithIds.put(R.id.timestampTV, 5);
    viewsWithIds.put(R.id.list_video_item_cancel_options, 6);
    viewsWithIds.put(R.id.list_video_item_options, 7);
    viewsWithIds.put(R.id.list_video_item_txNuevo, 8);
  }
  
  public VideoItemBinding(DataBindingComponent bindingComponent, View root)
  {
    // Nine slots: index 0 for the root and 1 to 8 for the ids in viewsWithIds. The indices in the
    // base call must match these numbers; for example, slot 4 (tituloTV) becomes titleText.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
  }
  
  private VideoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    super(bindingComponent, root, 0, (ImageView)bindings[2], (View)bindings[6], (FrameLayout)bindings[1], (ImageButton)bindings[7], (TextView)bindings[8], (VimeoWebView)bindings[3], (TextView)bindings[5], (TextView)bindings[4]);
    this.rootLayout = (ConstraintLayout)bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (this.dirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }
  
  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      // Sets the value 2 rather than 1. Any nonzero value makes hasPendingBindings report work
      // until executeBindings runs.
      this.dirtyFlags = 2L;
    }
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // The local field count is 0, so no observable fields are registered and there is nothing to
    // react to.
    return false;
  }
  
  @Override
  protected void executeBindings()
  {
    synchronized (this)
    {
      this.dirtyFlags = 0L;
      return;
    }
  }
}
