/*
 * Abstract data-binding class for the profile avatar widget, exposing its button, image and
 * progress bar plus two layout variables. The inflate overloads inflate
 * R.layout.profile_widget_avatar through inflateInternal and cast the result to this type.
 * Subclasses implement the setters and decide which variable changes reach the views.
 */
package app.profile.avatar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import app.avatar.R;

public abstract class ProfileAvatarBinding extends ViewDataBinding
{
  public final AppCompatButton selectImageButton;
  public final ImageView avatarImage;
  public final ProgressBar progressBar;
  /**
   * Current values of the layout variables, written by the subclass setters.
   */
  protected String avatarUrl;
  protected boolean showProgress;

  protected ProfileAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton selectImageButton, ImageView avatarImage, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectImageButton = selectImageButton;
    this.avatarImage = avatarImage;
    this.progressBar = progressBar;
  }

  public abstract void setShowProgress(boolean showProgress);

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public abstract void setAvatarUrl(String avatarUrl);

  public static ProfileAvatarBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload using the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProfileAvatarBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast holds only if inflateInternal returns a binding of this type for this layout.
    return (ProfileAvatarBinding) inflateInternal(inflater, R.layout.profile_widget_avatar, root, attachToRoot, component);
  }
}
