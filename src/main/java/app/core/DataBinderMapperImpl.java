/*
 * Resolves a View to its data-binding class in two steps: layoutIds turns a layout resource id
 * into a local index from 1 to 6, then a switch checks the view's tag string before building the
 * matching binding. Layout ids that are not in the table fall through to null. A view of a known
 * layout whose tag is missing or does not match throws instead. collectDependencies puts the
 * AndroidX base-adapters mapper into the returned dependency list.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.ButtonWithProgressBindingImpl;
import app.ui.binding.DialogPlanSalesBindingImpl;
import app.ui.binding.HintEditTextBindingImpl;
import app.ui.binding.ProfilePasswordBindingImpl;
import app.ui.binding.ProvinceSpinnerBindingImpl;
import app.ui.binding.TitleSubtitleBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a key that is absent, and
   * the lookup below treats 0 as an unknown layout.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(6);


  static {
    layoutIds.put(R.layout.dialog_plan_sales, 1);
    layoutIds.put(R.layout.profile_view_date, 2);
    layoutIds.put(R.layout.profile_view_password, 3);
    layoutIds.put(R.layout.profile_view_single_selection, 4);
    layoutIds.put(R.layout.profile_view_text, 5);
    layoutIds.put(R.layout.profile_view_updatable_text, 6);
  }

  /**
   * Returns a new one-element list on each call, holding a newly built base-adapters mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id outside the table yields 0, so the method skips straight to returning null. For
    // example, R.layout.profile_view_date yields 2 and enters case 2.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the table lookup succeeds, so views of unknown layouts may be
      // untagged. A known layout with a null tag throws RuntimeException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only one exact tag string. In case 2 the tag
      // "layout/profile_view_date_0" builds a TitleSubtitleBindingImpl, and any other tag throws
      // IllegalArgumentException that names the tag it received.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/dialog_plan_sales_0".equals(tag)) {
            return new DialogPlanSalesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_plan_sales is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/profile_view_date_0".equals(tag)) {
            return new TitleSubtitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_view_date is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/profile_view_password_0".equals(tag)) {
            return new ProfilePasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_view_password is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/profile_view_single_selection_0".equals(tag)) {
            return new ProvinceSpinnerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_view_single_selection is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/profile_view_text_0".equals(tag)) {
            return new HintEditTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_view_text is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/profile_view_updatable_text_0".equals(tag)) {
            return new ButtonWithProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_view_updatable_text is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * A null or empty array returns null at once. Otherwise only the tag of views[0] is inspected,
   * and it throws when a known layout's first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Once the tag check passes, this path returns null for known and unknown layouts alike.
    return null;
  }
}
