/*
 * Exposes the photo preview screen's views and declares two bindable values, an image URL and a
 * loading flag, whose setters a subclass implements. The URL is also returned by getImageUrl.
 */
package app.binding.item;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;

public abstract class PhotoPreviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final PhotoView previewZoom;

  @NonNull
  public final ImageButton shareButton;

  /**
   * The subclass setter stores this without setting a dirty bit, so no view in the binding is
   * filled from it; callers read it back through getImageUrl.
   */
  @Bindable
  protected String imageUrl;

  @Bindable
  protected boolean loading;

  protected PhotoPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImage, ImageButton backButton, ProgressBar progressBar, PhotoView previewZoom,
      ImageButton shareButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.backButton = backButton;
    this.progressBar = progressBar;
    this.previewZoom = previewZoom;
    this.shareButton = shareButton;
  }

  public abstract void setLoading(boolean loading);

  public abstract void setImageUrl(String imageUrl);

  public String getImageUrl() {
    return imageUrl;
  }
}
