/*
 * Binds a products layout. The public constructor collects the root ConstraintLayout and six views
 * found by id into a seven-slot array, casts the entries into the base constructor, and then marks
 * the binding dirty. The binding has no variables or observed fields, so invalidateAll,
 * requestRebind and executeBindings cycle without updating any view. The dirty flags are read and
 * written only under the instance lock.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.jalsavex.conocete.R;

public class ProductsBinding
  extends ProductsBindingBase
{
  private static final ViewDataBinding.IncludedLayouts includes = null;
  /**
   * Filled once in the static block; mapBindings reads it to place each view it finds at that
   * view's index.
   */
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  /**
   * Starts with all bits set, so hasPendingBindings() returns true until executeBindings() resets it to 0.
   */
  private long dirtyFlags = -1L;
  private final ConstraintLayout rootLayout;
  
  static
  {
    // view id -> index in the mapped bindings array
    viewsWithIds.put(R.id.videoContainer, 1);
    viewsWithIds.put(R.id.productsViewPager, 2);
    viewsWithIds.put(R.id.imageViewMiniIcon, 3);
    viewsWithIds.put(R.id.guideline, 4);
    viewsWithIds.put(R.id.addRendaLiaTV, 5);
    viewsWithIds.put(R.id.subirIV, 6);
  }
  
  public ProductsBinding(DataBindingComponent bindingComponent, View root)
  {
    // Size 7 covers slot 0 for the root plus indices 1 to 6 from viewsWithIds; includes is null,
    // so no included layouts are resolved.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
  }
  
  private ProductsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    super(bindingComponent, root, 0, (TextView)bindings[5], (Guideline)bindings[4], (ImageView)bindings[3], (ViewPager)bindings[2], (ImageView)bindings[6], (FrameLayout)bindings[1]);
    this.rootLayout = (ConstraintLayout)bindings[0];
    // Clears the root view's plain tag, then setRootTag attaches this binding to root so it can be
    // looked up from the view.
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
      this.dirtyFlags = 1L;
    }
    // Schedules executeBindings, which clears the flag that was just set.
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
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
