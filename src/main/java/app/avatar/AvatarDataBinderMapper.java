/*
 * Tells the data-binding runtime which generated binding class belongs to the avatar widget
 * layout. `layoutIds` turns the layout resource id into a small local index, and `getDataBinder`
 * switches on that index, checks the root view's tag and builds a `ProfileAvatarBindingImpl`.
 * `collectDependencies` names other mappers that cover layouts this one does not handle.
 */
package app.avatar;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.profile.avatar.databinding.ProfileAvatarBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class AvatarDataBinderMapper extends DataBinderMapper {
  /**
   * `SparseIntArray.get` returns 0 for an absent key, so local indexes start at 1 and 0 means the
   * layout is not handled here.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.profile_widget_avatar, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    final List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new app.core.DataBinderMapperImpl());
    result.add(new app.ids.MessagingDataBinderMapper());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag fails at once instead of falling through to
      // null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the exact tag "layout/profile_widget_avatar_0" is accepted; any other tag throws
          // rather than returning null.
          if ("layout/profile_widget_avatar_0".equals(tag)) {
            return new ProfileAvatarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_widget_avatar is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper has no binding for `layoutId`.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout this variant only checks that the first view carries a tag; it still
    // returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
