/*
 * Resolves the data-binding class for one layout. getDataBinder looks the layout id up in
 * layoutIds and, only for that layout, checks the root view's tag before building
 * ConfigSuscripcionBindingImpl. Other layout ids give null.
 */
package app.suscripcion;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalsavex.conocete.R;

import app.suscripcion.databinding.ConfigSuscripcionBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the subscription module's content_config_suscripcion layout (inflated by
 * SuscripcionFragment) to its binding class. Other layout ids return null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    // Any id not put here reads back as 0 from SparseIntArray.get, which the > 0 checks treat as
    // unknown.
    layoutIds.put(R.layout.content_config_suscripcion, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only this exact tag builds the binding; a different non-null tag throws instead of
      // returning null.
      if ("layout/content_config_suscripcion_0".equals(tag)) {
        return new ConfigSuscripcionBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for content_config_suscripcion is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // For the known layout, the array form only checks the first view's tag, and it returns null
    // in every case.
    if(layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
}
