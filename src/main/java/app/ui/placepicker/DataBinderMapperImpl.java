/*
 * Maps layout resource ids to generated data-binding classes, and profile_widget_placepicker is
 * the only layout it knows. A view's tag must match the expected layout tag before its binding is
 * created. Unknown layout ids give null, and the other mappers are listed by collectDependencies.
 */
package app.ui.placepicker;

import android.util.SparseIntArray;
import android.view.View;

import com.jalsavex.conocete.R;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.widget.placepicker.ProfileWidgetPlacePickerBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Turns a layout id into a local case number; SparseIntArray.get returns 0 for unknown ids, and
   * the > 0 checks below treat 0 as not handled.
   */
  private static final SparseIntArray layoutIdLookup = new SparseIntArray(1);

  static {
    layoutIdLookup.put(R.layout.profile_widget_placepicker, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new app.core.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case 1: {
          // The tag must match exactly, so a view inflated from any other layout variant gets an
          // IllegalArgumentException instead of a wrong binding.
          if ("layout/profile_widget_placepicker_0".equals(tag)) {
            return new ProfileWidgetPlacePickerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for profile_widget_placepicker is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
