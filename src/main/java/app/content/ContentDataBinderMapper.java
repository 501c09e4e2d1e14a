/*
 * Connects a layout resource id and its root view to the generated binding class for two content
 * layouts, and lists the other mappers this one depends on. Each layout id is first translated
 * through a small table to the internal number 1 or 2. Any other id becomes 0, and the mapper then
 * returns null so another mapper can be tried. A known id whose view has no tag fails, and a tag
 * that does not match the expected layout tag is rejected.
 */
package app.content;

import android.util.SparseIntArray;
import android.view.View;

import com.jalsavex.conocete.R;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.core.DataBinderMapperImpl;
import app.ids.MessagingDataBinderMapper;
import app.videocall.databinding.SessionEndBindingImpl;
import app.videocall.databinding.VideoCallBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class ContentDataBinderMapper extends DataBinderMapper {
  /**
   * Maps layout resource ids to internal codes. SparseIntArray.get returns 0 for unlisted ids,
   * which both lookups treat as not handled here.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(2);
  
  static {
    layoutIds.put(R.layout.content_buttons, 1);
    layoutIds.put(R.layout.content_toolbar_message, 2);
  }
  
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> arrayList = new ArrayList<>(3);
    arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    arrayList.add(new DataBinderMapperImpl());
    arrayList.add(new MessagingDataBinderMapper());
    return arrayList;
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // The parameter is reused to hold the internal code. For example, content_buttons becomes 1
    // and an unlisted layout becomes 0.
    layoutId = layoutIds.get(layoutId);
    if (layoutId > 0) {
      Object object = view.getTag();
      if (object != null) {
        if (layoutId != 1) {
          if (layoutId != 2)
            return null; 
          if ("layout/content_toolbar_message_0".equals(object))
            return new SessionEndBindingImpl(bindingComponent, view); 
          throw new IllegalArgumentException(String.format("The tag for content_toolbar_message is invalid. Received: %s", object));
        } 
        if ("layout/content_buttons_0".equals(object))
          return new VideoCallBindingImpl(bindingComponent, view); 
        throw new IllegalArgumentException(String.format("The tag for content_buttons is invalid. Received: %s", object));
      } 
      throw new RuntimeException("view must have a tag");
    } 
    return null;
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Only the first view's tag is checked. Every other case ends in null, including a known
    // layout with a tagged first view.
    if (views != null && views.length != 0 && layoutIds.get(layoutId) > 0 && views[0].getTag() == null)
      throw new RuntimeException("view must have a tag"); 
    return null;
  }
}
