/*
 * Base for the products binding. Its constructor receives the mapped views but passes only the
 * component, root and local field count to ViewDataBinding, so none of the views are kept.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class ProductsBindingBase
  extends ViewDataBinding
{
  protected ProductsBindingBase(Object bindingComponent, View root, int localFieldCount, TextView addRendaLiaText, Guideline guideline, ImageView miniIconImage, ViewPager productsViewPager, ImageView uploadImage, FrameLayout videoContainer)
  {
    super(bindingComponent, root, localFieldCount);
  }
}
