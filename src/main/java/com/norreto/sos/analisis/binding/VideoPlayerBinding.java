/*
 * Base for a video player layout binding. It exposes seven player views and holds the state a
 * subclass binds to them: the video item, caption, loading, progress and the fragment that
 * receives clicks. The abstract setters let the subclass set dirty bits and schedule a rebind.
 * expanded is a plain field that no view uses here.
 */
package com.norreto.sos.analisis.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.upload.ticket.LocalVideo;
import com.norreto.sos.analisis.fragment.SeleccionarVideoFragment;
import com.jalsavex.video_pizarra.ZoomableExoPlayerView;

public abstract class VideoPlayerBinding extends ViewDataBinding {

  public final ImageButton playButton;

  public final ImageView thumbnail;

  public final ZoomableExoPlayerView videoView;

  public final ProgressBar spinner;

  public final ConstraintLayout controls;

  public final TextView captionText;

  public final ProgressBar progressBar;

  protected boolean expanded;

  protected LocalVideo videoItem;

  protected String caption;

  protected SeleccionarVideoFragment player;

  protected Integer progress;

  protected boolean loading;

  /**
   * Views are stored in parameter order, so a subclass must pass its binding slots in the same
   * order.
   */
  protected VideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton playButton, ImageView thumbnail, ZoomableExoPlayerView videoView,
      ProgressBar spinner, ConstraintLayout controls, TextView captionText,
      ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playButton = playButton;
    this.thumbnail = thumbnail;
    this.videoView = videoView;
    this.spinner = spinner;
    this.controls = controls;
    this.captionText = captionText;
    this.progressBar = progressBar;
  }

  public abstract void setLoading(boolean loading);

  /**
   * Only stores the flag; it sets no dirty bit and triggers no rebind.
   */
  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public abstract void setVideoItem(LocalVideo videoItem);

  public LocalVideo getVideoItem() {
    return videoItem;
  }

  public abstract void setCaption(String caption);

  public abstract void setPlayer(SeleccionarVideoFragment player);
}
