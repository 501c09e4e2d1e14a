/*
 * Base type of the binding for a two-line layout with title and subtitle text views. Callers set
 * the title and subtitle variables through the abstract setters, and the subclass applies them on
 * the next rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class TitleSubtitleBinding extends ViewDataBinding {
  @NonNull
  public final TextView subtitleTV;

  @NonNull
  public final TextView titleTV;

  protected String mSubtitle;

  protected String mTitle;

  protected TitleSubtitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView subtitleTV, TextView titleTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitleTV = subtitleTV;
    this.titleTV = titleTV;
  }

  public abstract void setSubtitle(@Nullable String subtitle);

  public abstract void setTitle(@Nullable String title);
}
