/*
 * Base type of the binding for the profile_view_password layout, exposing its edit text and the
 * TextInputLayout around it. The hint variable is set through the abstract setHint, and the static
 * inflate methods build the view and its binding together.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.core.R;

import com.google.android.material.textfield.TextInputLayout;

public abstract class ProfilePasswordBinding extends ViewDataBinding {
  @NonNull
  public final EditText editText;

  @NonNull
  public final TextInputLayout inputLayout;

  protected String mHint;

  protected ProfilePasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editText, TextInputLayout inputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.inputLayout = inputLayout;
  }

  @NonNull
  public static ProfilePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using DataBindingUtil's default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout with the given binding component.
   */
  @NonNull
  @Deprecated
  public static ProfilePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot follow LayoutInflater's rules: with attachToRoot true, the inflated
    // view is added to root.
    return ((ProfilePasswordBinding)ViewDataBinding.inflateInternal(inflater, R.layout.profile_view_password, root, attachToRoot, component));
  }

  public abstract void setHint(@Nullable String hint);
}
