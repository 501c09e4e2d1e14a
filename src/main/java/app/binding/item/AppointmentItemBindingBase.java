/*
 * Holds the public view references of an appointment item binding, filled once by the subclass
 * constructor. The local field count goes to ViewDataBinding, and the subclass passes 0 because no
 * observable fields are watched. The dateText and marginView parameters are received, but no field
 * keeps them, so callers cannot reach those views here.
 */
package app.binding.item;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AppointmentItemBindingBase extends ViewDataBinding {
  public final LinearLayout durationContainer;

  public final TextView durationLeftText;

  public final TextView durationRightText;

  public final TextView durationText;

  public final TextView timestampText;

  public final TextView titleText;

  protected AppointmentItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dateText, LinearLayout durationContainer, TextView durationLeftText,
      TextView durationRightText, TextView durationText, View marginView, TextView timestampText,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.durationContainer = durationContainer;
    this.durationLeftText = durationLeftText;
    this.durationRightText = durationRightText;
    this.durationText = durationText;
    this.timestampText = timestampText;
    this.titleText = titleText;
  }
}
