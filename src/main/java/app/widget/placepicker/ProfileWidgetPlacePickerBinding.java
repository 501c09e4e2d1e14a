/*
 * Declares the typed view handles and the bound string properties for the place picker profile
 * widget layout, and leaves the setters to a subclass. The inflate helpers load that layout
 * through the data binding inflater, and use the default binding component when none is passed in.
 */
package app.widget.placepicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalsavex.conocete.R;

public abstract class ProfileWidgetPlacePickerBinding extends ViewDataBinding {
  public final ImageButton changeLocationButton;
  
  public final TextView titleView;
  
  /**
   * Hold the last values passed to the setters. The implementation writes these before it
   * schedules a rebind.
   */
  protected String subtitle;
  
  protected String title;
  
  /**
   * The two views become public final handles, so callers can reach them directly without looking
   * them up by id.
   */
  protected ProfileWidgetPlacePickerBinding(Object bindingComponent, View root, int localFieldCount, ImageButton changeLocationButton, TextView titleView) {
    super(bindingComponent, root, localFieldCount);
    this.changeLocationButton = changeLocationButton;
    this.titleView = titleView;
  }
  
  /**
   * Uses the default binding component. attachToRoot says whether the root is attached to
   * parent.
   */
  public static ProfileWidgetPlacePickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
    return inflateWithComponent(inflater, parent, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  public static ProfileWidgetPlacePickerBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot, Object bindingComponent) {
    return inflateInternal(inflater, R.layout.profile_widget_placepicker, parent, attachToRoot, bindingComponent);
  }
  
  /**
   * Returns the stored value, which stays null until setTitle has run.
   */
  public String getTitle() {
    return this.title;
  }
  
  public abstract void setSubtitle(String subtitle);
  
  public abstract void setTitle(String title);
}
