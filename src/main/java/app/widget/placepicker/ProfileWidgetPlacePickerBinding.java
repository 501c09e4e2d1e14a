package app.widget.placepicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalsavex.conocete.R;

/**
 * Base type that callers hold for this layout. The subclass supplies the setters and the code that
 * writes values into the views.
 */
public abstract class ProfileWidgetPlacePickerBinding extends ViewDataBinding {
  public final ImageButton changeLocationButton;
  
  public final TextView titleView;
  
  protected String subtitle;
  
  protected String title;
  
  protected ProfileWidgetPlacePickerBinding(Object paramObject, View paramView, int paramInt, ImageButton paramImageButton, TextView paramTextView) {
    super(paramObject, paramView, paramInt);
    this.changeLocationButton = paramImageButton;
    this.titleView = paramTextView;
  }
  
  /**
   * Uses the default binding component. paramBoolean says whether the root is attached to
   * paramViewGroup.
   */
  public static ProfileWidgetPlacePickerBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
    return inflateWithComponent(paramLayoutInflater, paramViewGroup, paramBoolean, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  public static ProfileWidgetPlacePickerBinding inflateWithComponent(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean, Object paramObject) {
    return inflateInternal(paramLayoutInflater, R.layout.profile_widget_placepicker, paramViewGroup, paramBoolean, paramObject);
  }
  
  public String getTitle() {
    return this.title;
  }
  
  /**
   * Implementations store the value and schedule a rebind, so the view changes on the next binding
   * pass.
   */
  public abstract void setSubtitle(String paramString);
  
  public abstract void setTitle(String paramString);
}
