/*
 * Maps this module's layout ids to their binding classes for the data binding framework. A static
 * table turns a layout resource id into a local number from 1 to 5. getDataBinder checks the root
 * view's tag against the expected tag string for that layout and constructs the matching binding.
 * collectDependencies lists the other mappers the framework also consults. Layouts outside the
 * table yield null, so another mapper can handle them.
 */
package modules.app.main;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.analisis.DataBinderMapperImpl;

import app.databinding2.CategoriaTicketsBindingImpl;
import app.databinding2.HistorialTarotBindingImpl;
import app.databinding2.NewRendaLiaBindingImpl;
import app.databinding2.ProductsBinding;
import app.databinding2.VideoItemBinding;

import java.util.ArrayList;
import java.util.List;

public class MainDataBinderMapper extends DataBinderMapper {
  final static int LAYOUT_FRAGMENTCATEGORIATICKETS = 1;

  final static int LAYOUT_FRAGMENTHISTORIALTAROT = 2;

  final static int LAYOUT_FRAGMENTNEWNATALCHART = 3;

  final static int LAYOUT_LISTITEMVIDEOCALL = 4;

  final static int LAYOUT_VIEWPANELSUPERIORNATALCHART = 5;

  /**
   * SparseIntArray.get returns 0 for a missing key. The local numbers therefore start at 1, and 0
   * means the layout is not handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsavex.conocete.R.layout.fragment_categoria_tickets, LAYOUT_FRAGMENTCATEGORIATICKETS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsavex.conocete.R.layout.fragment_historial_tarot, LAYOUT_FRAGMENTHISTORIALTAROT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsavex.conocete.R.layout.fragment_new_natal_chart, LAYOUT_FRAGMENTNEWNATALCHART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsavex.conocete.R.layout.list_item_videocall, LAYOUT_LISTITEMVIDEOCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalsavex.conocete.R.layout.view_panel_superior_natal_chart, LAYOUT_VIEWPANELSUPERIORNATALCHART);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 10 is only a hint; the list ends up holding eleven entries.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new DataBinderMapperImpl());
    result.add(new app.core.DataBinderMapperImpl());
    result.add(new app.avatar.AvatarDataBinderMapper());
    result.add(new app.core.DataBinderMapperImpl());
    result.add(new app.databinding.AppDataBinderMapper());
    result.add(new app.ids.MessagingDataBinderMapper());
    result.add(new app.ui.placepicker.DataBinderMapperImpl());
    result.add(new app.content.ContentDataBinderMapper());
    result.add(new app.resources.DataBinderMapperImpl());
    result.add(new quiz.app.core.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout id not in the table gives 0, skips the whole block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view inflated through data binding carries a tag naming its layout. A missing tag for a
      // known layout is therefore rejected outright rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTCATEGORIATICKETS: {
          // Each known layout accepts only its exact tag ending in _0. Any other tag throws
          // IllegalArgumentException instead of falling back to null.
          if ("layout/fragment_categoria_tickets_0".equals(tag)) {
            return new CategoriaTicketsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_categoria_tickets is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHISTORIALTAROT: {
          if ("layout/fragment_historial_tarot_0".equals(tag)) {
            return new HistorialTarotBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_historial_tarot is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWNATALCHART: {
          if ("layout/fragment_new_natal_chart_0".equals(tag)) {
            return new NewRendaLiaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_natal_chart is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMVIDEOCALL: {
          if ("layout/list_item_videocall_0".equals(tag)) {
            return new VideoItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_videocall is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPANELSUPERIORNATALCHART: {
          if ("layout/view_panel_superior_natal_chart_0".equals(tag)) {
            return new ProductsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_panel_superior_natal_chart is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null. A known layout whose first view lacks a tag throws. In
    // every other case the result is null, so none of these layouts is bound from several root
    // views.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
