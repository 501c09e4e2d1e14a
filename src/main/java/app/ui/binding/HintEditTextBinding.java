/*
 * Base type of the binding for a text field wrapped in a TextInputLayout. Callers set its hint
 * through the abstract setHint, and the subclass applies it on the next rebind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

public abstract class HintEditTextBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final TextInputLayout emailWrapper;

  /**
   * Holds the last value passed to setHint; the subclass reads it during rebinding.
   */
  protected String mHint;

  protected HintEditTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText editText, TextInputLayout emailWrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.emailWrapper = emailWrapper;
  }

  public abstract void setHint(@Nullable String hint);
}
