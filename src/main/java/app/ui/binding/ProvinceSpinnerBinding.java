/*
 * Base type of the binding for a labelled spinner that is swapped for a progress bar while
 * loading. Callers drive it through setLoading and setText, and on rebind the subclass also reads
 * mSpinnerPrompt as the spinner's prompt.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ProvinceSpinnerBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView textView3;

  protected boolean mLoading;

  protected String mSpinnerPrompt;

  protected String mText;

  protected ProvinceSpinnerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout FrameLayout, ProgressBar progressBar, Spinner spinner, TextView textView3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.spinner = spinner;
    this.textView3 = textView3;
  }

  public abstract void setLoading(boolean loading);

  public abstract void setText(@Nullable String text);
}
