/*
 * Base for the video item binding. Of the eight views handed to its constructor, it keeps only the
 * image, timestamp and title views as public final fields. The cancel options, image layout,
 * options button, new-item text and web video view are passed in but dropped.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.norreto.sos.core.android.view.videoview.VimeoWebView;

public abstract class VideoItemBindingBase
  extends ViewDataBinding
{
  public final ImageView imageView;
  public final TextView timestampText;
  public final TextView titleText;
  
  protected VideoItemBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView imageView, View cancelOptions, FrameLayout imageLayout, ImageButton optionsButton, TextView newText, VimeoWebView videoWebView, TextView timestampText, TextView titleText)
  {
    super(bindingComponent, root, localFieldCount);
    this.imageView = imageView;
    this.timestampText = timestampText;
    this.titleText = titleText;
  }
}
