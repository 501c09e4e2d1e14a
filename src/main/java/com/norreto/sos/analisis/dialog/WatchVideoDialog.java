/*
 * Shows a video in a full-screen alert dialog with zoom turned off and a fixed crop. The video
 * address and crop rectangle travel in the fragment arguments and are read back in onCreate.
 * onCreateDialog then uses them to build the player and load the video. Once the dialog is shown,
 * its window is stretched to fill the screen. The crop is set again on every video size report,
 * and the player is released when the view is destroyed.
 */
package com.norreto.sos.analisis.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.norreto.sos.analisis.R;
import com.norreto.sos.analisis.binding.PlayerBindingBase;
import com.norreto.sos.analisis.player.PlayerManager;

import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.Player;

public class WatchVideoDialog extends DialogFragment implements
    DialogInterface.OnShowListener {

  private Uri videoUri;
  private Rect frameCrop;

  /**
   * Arguments go in a Bundle rather than fields so they survive the fragment being recreated by
   * the system; onCreate reads them back under the same keys.
   */
  public static WatchVideoDialog newInstance(Uri videoUri, Rect frameCrop) {

    Bundle bundle = new Bundle();
    WatchVideoDialog fragment = new WatchVideoDialog();

    bundle.putParcelable("video_uri", videoUri);
    bundle.putParcelable("frame_crop", frameCrop);

    fragment.setArguments(bundle);

    return fragment;
  }

  PlayerBindingBase binding;
  PlayerManager playerController;

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // Inflated with a null parent because the dialog, not a container, will own this view.
    binding = DataBindingUtil.inflate(inflater, R.layout.dialog_watch_video, null, false);
    binding.exoPlayer.setZoomEnabled(false);

    PlayerListener listener = new PlayerListener();

    playerController = new PlayerManager(binding.exoPlayer);
    playerController.getPlayer().addListener(listener);
    playerController.getPlayer().addVideoListener(listener);
    playerController.load(videoUri);

    AlertDialog.Builder builder = new AlertDialog.Builder(inflater.getContext());

    builder.setView(binding.getRoot());
    // A null listener still dismisses the dialog when the button is tapped.
    builder.setPositiveButton(R.string.continuar, null);
    Dialog d = builder.create();
    d.setOnShowListener(this);
    return d;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    videoUri = args.getParcelable("video_uri");
    frameCrop = args.getParcelable("frame_crop");
  }

  @Override public void onDestroyView() {
    if (playerController != null) {
      playerController.release();
    }
    super.onDestroyView();
  }

  @Override public void onShow(DialogInterface dialog) {
    Window window = ((AlertDialog) dialog).getWindow();

    WindowManager.LayoutParams layoutParams =
        new WindowManager.LayoutParams();
    layoutParams.copyFrom(window.getAttributes());
    // -1 is MATCH_PARENT for both sizes; this runs on show, once the window exists, so the dialog
    // fills the screen.
    layoutParams.width = -1;
    layoutParams.height = -1;
    window.setAttributes(layoutParams);
  }

  private class PlayerListener implements Player.EventListener, VideoListener {

    @Override public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                            float pixelWidthHeightRatio) {
      // Runs each time the player reports a video size, so the same crop is set again after every
      // change.
      binding.exoPlayer.setZoomCropBounds(frameCrop);
    }
  }
}
