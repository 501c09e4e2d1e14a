/*
 * Base type of the binding for the dialog_plan_sales layout, exposing its title, subtitle, plan
 * titles, footer and button container views as fields. It declares no variables, so there is
 * nothing to bind at runtime, and the static inflate methods build the view tree and its binding
 * in one call.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.core.R;

public abstract class DialogPlanSalesBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonsLY;

  @NonNull
  public final TextView footerSubtitleTV;

  @NonNull
  public final TextView footerTitleTV;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout planTitlesLY;

  @NonNull
  public final TextView subtitleTV;

  @NonNull
  public final TextView titleTV;

  protected DialogPlanSalesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout buttonsLY, TextView footerSubtitleTV, TextView footerTitleTV,
      LinearLayout linearLayout, LinearLayout planTitlesLY, ScrollView scrollView,
      TextView subtitleTV, TextView titleTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonsLY = buttonsLY;
    this.footerSubtitleTV = footerSubtitleTV;
    this.footerTitleTV = footerTitleTV;
    this.linearLayout = linearLayout;
    this.planTitlesLY = planTitlesLY;
    this.subtitleTV = subtitleTV;
    this.titleTV = titleTV;
  }

  @NonNull
  public static DialogPlanSalesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates using DataBindingUtil's default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout with the given binding component.
   */
  @NonNull
  @Deprecated
  public static DialogPlanSalesBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Inflates with a null parent and attachToRoot false, so the returned root is attached to no
    // view and the caller must place it, for example as dialog content.
    return ((DialogPlanSalesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_plan_sales, null, false, component));
  }
}
