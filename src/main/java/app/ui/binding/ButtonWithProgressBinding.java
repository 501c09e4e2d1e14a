/*
 * Base type of a data binding for a button layout that shows either an eye button or a progress
 * container, along with title and value text views. Callers set the loading and text variables
 * through the abstract setters, and the subclass applies them to the views on the next rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonWithProgressBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton eye;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  protected boolean mLoading;

  protected String mText;

  protected ButtonWithProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, ImageButton eye, FrameLayout progressContainer, TextView title,
      TextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eye = eye;
    this.progressContainer = progressContainer;
    this.title = title;
    this.value = value;
  }

  public abstract void setLoading(boolean loading);

  public abstract void setText(@Nullable String text);
}
