/*
 * Binds a local video, a loading flag, a caption and a progress value to a video upload card, and
 * routes two clicks to the SeleccionarVideoFragment set through setPlayer. Setters store their
 * value, OR a dirty bit and request a rebind; executeBindings snapshots and clears the bits and
 * updates only the views whose mask matches. The bits are 0x1 caption, 0x2 videoItem, 0x4
 * progress, 0x10 player, 0x20 loading and 0x80 full refresh, and 0x100 and 0x200 are set inside
 * executeBindings for non-null and null progress. Click listeners are attached only on a full
 * refresh.
 */
package com.norreto.sos.analisis.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.common.util.ViewUtils;
import app.upload.ticket.LocalVideo;
import com.norreto.sos.analisis.BindingIds;
import com.norreto.sos.analisis.ViewIds;
import com.norreto.sos.analisis.fragment.SeleccionarVideoFragment;
import com.norreto.sos.analisis.adapter.listener.ClickListener;
import com.jalsavex.video_pizarra.ZoomableExoPlayerView;

public class VideoUploadBinding extends VideoPlayerBinding implements ClickListener.ClickCallback {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only slot 9, the thumbnail, is found by view ID; the other slots come from binding tags.
    sViewsWithIds.put(ViewIds.act_enviar_analisis_imgVideo1, 9);
  }

  private final ConstraintLayout rootLayout;

  /**
   * Shown together with the spinner while loading is true.
   */
  private final View thumbnailOverlay;

  /**
   * Clickable area that is visible only while no video item is set; its click goes to onItemClick
   * with index 2.
   */
  private final View fullscreenTarget;

  private final View.OnClickListener playClickListener;

  private final View.OnClickListener nextClickListener;

  /**
   * All ones until invalidateAll narrows it to 0x80.
   */
  private long mDirtyFlags = -1L;

  public VideoUploadBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private VideoUploadBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (ImageButton) bindings[6], (ImageView) bindings[9],
        (ZoomableExoPlayerView) bindings[5], (ProgressBar) bindings[8],
        (ConstraintLayout) bindings[1], (TextView) bindings[2], (ProgressBar) bindings[3]);
    this.playButton.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.thumbnailOverlay = (View) bindings[4];
    this.thumbnailOverlay.setTag(null);
    this.fullscreenTarget = (View) bindings[7];
    this.fullscreenTarget.setTag(null);
    this.videoView.setTag(null);
    this.spinner.setTag(null);
    this.controls.setTag(null);
    this.captionText.setTag(null);
    this.progressBar.setTag(null);
    setRootTag(root);
    // listeners
    this.playClickListener = new ClickListener(this, 1);
    this.nextClickListener = new ClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x80 is in every view mask below, so the first pass applies all state and attaches the
      // click listeners.
      mDirtyFlags = 128L;
    }
    requestRebind();
  }

  @Override
  public final void onItemClick(int index, View view) {
    // player is read at click time, so a click before setPlayer, or with a null player, does
    // nothing. Index 1 asks the fragment for the discard dialog and index 2 calls onVideoAction.
    switch (index) {
      case 1: {
        SeleccionarVideoFragment playerJavaLangObjectNull = player;
        boolean playerJavaLangObjectNotNull = (playerJavaLangObjectNull) != (null);
        if (playerJavaLangObjectNotNull) {
          playerJavaLangObjectNull.showDiscardDialog();
        }
        break;
      }
      case 2: {
        SeleccionarVideoFragment playerJavaLangObjectNull = player;
        boolean playerJavaLangObjectNotNull = (playerJavaLangObjectNull) != (null);
        if (playerJavaLangObjectNotNull) {
          playerJavaLangObjectNull.onVideoAction();
        }
        break;
      }
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setLoading(boolean loading) {
    this.loading = loading;
    synchronized (this) {
      // 0x20 falls in mask 0xa0, which covers the thumbnail overlay and the spinner.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BindingIds.videoLoading);
    super.requestRebind();
  }

  @Override
  public void setCaption(String caption) {
    // ignore
  }

  @Override
  public void setPlayer(SeleccionarVideoFragment player) {
    this.player = player;
    synchronized (this) {
      // No view mask tests 0x10, because the listeners read player when clicked; this bit only
      // keeps hasPendingBindings true until the next pass.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BindingIds.player);
    super.requestRebind();
  }

  @Override
  public void setVideoItem(LocalVideo videoItem) {
    this.videoItem = videoItem;
    synchronized (this) {
      // 0x2 falls in mask 0x82, which covers the play button, the fullscreen target and the video
      // view.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BindingIds.videoItem);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Snapshot and clear under the lock, so that setters running during this pass schedule
      // another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String caption = this.caption;
    boolean videoItemJavaLangObjectNull = false;
    LocalVideo videoItem = this.videoItem;
    Integer progress = this.progress;
    boolean loading = this.loading;
    boolean captionNotNull = false;
    boolean videoItemJavaLangObjectNotNull = false;
    int progressBarProgressAndroidProgress = 0;
    boolean progressJavaLangObjectNull = false;

    // controls become visible only when caption is non-null and the caption bit or the
    // full-refresh bit is set.
    captionNotNull = (dirtyFlags & 0x81L) != 0 && (caption) != (null);

    if ((dirtyFlags & 0x82L) != 0) {
      videoItemJavaLangObjectNull = (videoItem) == (null);
      videoItemJavaLangObjectNotNull = (videoItem) != (null);
    }

    if ((dirtyFlags & 0x84L) != 0) {
      progressJavaLangObjectNull = (progress) == (null);

      // Example: progress 42 sets the bar to 42 and makes it determinate; a null progress sets the
      // bar to 0 and makes it indeterminate.
      if ((dirtyFlags & 0x84L) != 0) {
        if (progressJavaLangObjectNull) {
          dirtyFlags |= 0x200L;
        } else {
          dirtyFlags |= 0x100L;
        }
      }
    }
    if ((dirtyFlags & 0x84L) != 0) {
      progressBarProgressAndroidProgress = progressJavaLangObjectNull ? 0 : progress.intValue();
    }

    if ((dirtyFlags & 0x80L) != 0) {
      this.playButton.setOnClickListener(playClickListener);
      this.fullscreenTarget.setOnClickListener(nextClickListener);
    }
    // With a video item, playButton and videoView are visible and fullscreenTarget is hidden; with
    // none it is the reverse.
    if ((dirtyFlags & 0x82L) != 0) {
      ViewUtils.setVisibleOrInvisible(this.playButton, videoItemJavaLangObjectNotNull);
      ViewUtils.setVisibleOrInvisible(this.fullscreenTarget, videoItemJavaLangObjectNull);
      ViewUtils.setVisibleOrInvisible(this.videoView, videoItemJavaLangObjectNotNull);
    }
    // thumbnailOverlay and spinner always share the loading state.
    if ((dirtyFlags & 0xa0L) != 0) {
      ViewUtils.setVisibleOrInvisible(this.thumbnailOverlay, loading);
      ViewUtils.setVisibleOrInvisible(this.spinner, loading);
    }
    if ((dirtyFlags & 0x81L) != 0) {
      ViewUtils.setVisibleOrInvisible(this.controls, captionNotNull);
      TextViewBindingAdapter.setText(this.captionText, caption);
    }
    if ((dirtyFlags & 0x84L) != 0) {
      this.progressBar.setProgress(progressBarProgressAndroidProgress);
      this.progressBar.setIndeterminate(progressJavaLangObjectNull);
    }
  }
}
