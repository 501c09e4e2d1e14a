/*
 * Lets the user pick a video for slot 0 or slot 1 of an analysis draft, previews it and writes it
 * into the host activity's draft. onVideoAction starts CortarVideoActivity with request code 3,
 * and onActivityResult passes the parsed LocalVideo to setVideo. setVideo loads it into a
 * PlayerManager paused, binds it, stores it in the draft's video1 or video2 and refreshes the
 * activity's send button. PlayerListener reacts to playback: it toggles the binding's expanded
 * flag, starts or stops the position loop in updatePositionRunnable, and applies the video's crop
 * once per load. The bound video is saved under "video_local" and reloaded in onViewCreated.
 */
package com.norreto.sos.analisis.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norreto.sos.analisis.DrawableIds;
import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.Strings;
import com.norreto.sos.analisis.activity.CortarVideoActivity;
import com.norreto.sos.analisis.activity.EnviarAnalisisActivity;
import com.norreto.sos.analisis.binding.VideoPlayerBinding;
import com.norreto.sos.analisis.player.PlayerManager;

import app.network.Logger;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.upload.ticket.AnalysisUploadDraft;
import app.upload.ticket.LocalVideo;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.File;

public class SeleccionarVideoFragment extends Fragment {
    private PlayerManager player;
    private VideoPlayerBinding binding;
    /**
     * Read from the "index_video" argument: 0 selects draft.video1 and the front placeholder, 1
     * selects draft.video2; any other value leaves the draft untouched and shows the profile
     * placeholder.
     */
    private int videoIndex;
    /**
     * Created in onCreate and used only to schedule updatePositionRunnable.
     */
    private Handler handler;

    /**
     * Updates the spinner while playing: its max is the clip length from getCutDurationMs and its
     * secondary progress is the player position, e.g. a 5000 ms cut at position 1200 gives max
     * 5000, secondary 1200.
     */
    private Runnable updatePositionRunnable = new Runnable() {
        @Override
        public void run() {
            if (player == null || player.getPlayer() == null) {
                return;
            }
            // Any failure here, such as no video bound to the binding, is logged to the crash
            // reporter instead of ending the loop with an exception.
            try {
                SimpleExoPlayer nativePlayer = player.getPlayer();
                long videoPos = player.getPosition();
                LocalVideo videoItem = binding.getVideoItem();
                LogUtils.logInfo("SeleccionarVideoFragment", "updatePositionRunnable: { pos: " + videoPos + ", min: " + videoItem.cutStartMs + ", max: " + videoItem.cutEndMs + " }");
                // Both values are narrowed from long to int for the progress widget.
                int sliderMax = (int) videoItem.getCutDurationMs();
                binding.spinner.setMax(sliderMax);
                binding.spinner.setSecondaryProgress((int) videoPos);

                // Reschedules itself every 200 ms only while nativePlayer.getPlayWhenReady() holds.
                // Otherwise the loop stops until the listener posts it again.
                if (nativePlayer.getPlayWhenReady()) {
                    // Removing before posting keeps at most one pending copy of this runnable on
                    // the handler.
                    handler.removeCallbacks(updatePositionRunnable);
                    handler.postDelayed(updatePositionRunnable, 200);
                }
            } catch (Exception e) {
                LogUtils.logErrorToCrashlytics("SeleccionarVideoFragment","handlerVideoPosition", e);
            }
        }
    };

    /**
     * setVideo(null) also clears this slot in the draft and refreshes the send button, then the
     * placeholder image is restored.
     */
    private void resetPlayer() {
        setVideo(null);
        updatePlaceholderImage();
    }

    /**
     * Returns null whenever the host is not EnviarAnalisisActivity; setVideo treats that as an
     * error and skips the draft update.
     */
    private AnalysisUploadDraft getAnalisisTemp() {
        FragmentActivity activity = getActivity();
        if (activity instanceof EnviarAnalisisActivity) {
            AnalysisUploadDraft draft = ((EnviarAnalisisActivity) activity).getAnalysis();
            return draft;
        }

        return null;
    }

    /**
     * The index must come through this factory, because onCreate reads it from the arguments
     * without a null check.
     */
    public static SeleccionarVideoFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index_video", index);
        SeleccionarVideoFragment fragment = new SeleccionarVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Nulling the field lets setVideo and restoreVideo build a fresh PlayerManager next time;
     * repeated calls are harmless.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Builds the player lazily on first use and attaches one PlayerListener to it. Resetting
     * cropApplied makes the listener apply the new video's crop on its next ready state. A null
     * video loads nothing but still pauses, unbinds and clears the draft slot.
     */
    private void setVideo(LocalVideo video) {
        final String TAG = "SeleccionarVideoFragment";
        if (player == null) {
            player = new PlayerManager(binding.videoView);
            PlayerListener listener = new PlayerListener();
            player.getPlayer().addListener(listener);
            player.getPlayer().addVideoListener(listener);
        }
        cropApplied = false;
        if (video != null) {
            Uri uri = Uri.fromFile(new File(video.internalPath));

            // A valid cut plays only the range cutStartMs to cutEndMs at speedFactor; otherwise
            // the whole file is loaded.
            if (video.hasValidCut()) {
                player.loadClip(uri, video.cutStartMs, video.cutEndMs, video.speedFactor);
            } else {
                player.load(uri);
            }
        }
        // Loading never autoplays; playback starts only from the user.
        player.getPlayer().setPlayWhenReady(false);
        binding.setVideoItem(video);
        binding.setExpanded(false);

        // The binding is already updated at this point; without a draft the error is logged, shown
        // in a dialog only when Logger.enabled, and the draft and send button are left unchanged.
        AnalysisUploadDraft analisisTemp = getAnalisisTemp();
        if (analisisTemp == null) {
            LogUtils.logExceptionMessage(TAG, new RuntimeException("analisisTemp is null"));
            if (Logger.enabled) {
                AndroidUtils.showErrorMessageDialog(getContext(), "analisisTemp is null");
            }
            return;
        }
        if (videoIndex == 0) {
            analisisTemp.video1 = video;
        }
        else if (videoIndex == 1) {
            analisisTemp.video2 = video;
        }
        // The send button state depends on which draft slots are filled, so it is refreshed after
        // every change.
        if (getActivity() instanceof EnviarAnalisisActivity) {
            ((EnviarAnalisisActivity) getActivity()).updateSendButton();
        }
    }

    private void updatePlaceholderImage() {
        if (videoIndex == 0) {
            binding.thumbnail.setImageResource(DrawableIds.img_frente);
        }
        else {
            binding.thumbnail.setImageResource(DrawableIds.img_perfil);
        }
    }

    public void showDiscardDialog() {
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(Strings.want_to_discard_video);
        builder.setNegativeButton(Strings.no, null);
        builder.setPositiveButton(Strings.si, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                resetPlayer();
            }

        });
        builder.show();
    }

    /**
     * The expanded flag is set while playing, so a tap then asks to discard; otherwise it opens
     * CortarVideoActivity with request code 3, which onActivityResult handles.
     */
    public void onVideoAction() {
        if (binding.isExpanded()) {
            showDiscardDialog();
        }
        else {
            Context context = getContext();
            Intent intent = new Intent(context, CortarVideoActivity.class);
            startActivityForResult(intent, 3);
        }
    }

    /**
     * Only pauses, keeping the player, its media and its position.
     */
    public void pausePlayer() {
        if (player != null && player.getPlayer() != null) {
            player.getPlayer().setPlayWhenReady(false);
        }
    }

    public void stopPlayback() {
        releasePlayer();
    }

    /**
     * Rebuilds only after stopPlayback released the player and a video is still bound, reloading
     * it from the binding.
     */
    public void restoreVideo() {
        if (player == null && binding.getVideoItem() != null) {
            setVideo(binding.getVideoItem());
        }
    }

    public void hideKeyboard() {
        AndroidUtils.flashRipple(getView());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result leaves the current video as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    // The old video is cleared first, then setVideo stores the parsed one in the
                    // same slot.
                    resetPlayer();
                    LocalVideo cutVideo = CortarVideoActivity.parseCropResult(data);
                    setVideo(cutVideo);
                    AnalysisUploadDraft analisis = getAnalisisTemp();
                    // True when the other slot is still empty, e.g. videoIndex 0 with
                    // analisis.video2 null picks dialog_add_vista_lateral; a missing draft never
                    // asks.
                    boolean askLatProfile = analisis != null && ((videoIndex == 0 && analisis.video2 == null) || (videoIndex == 1 && analisis.video1 == null));
                    if (askLatProfile) {
                        String msg = getString((videoIndex == 0) ? Strings.dialog_add_vista_lateral : Strings.dialog_add_vista_frontal);
                        AndroidUtils.showTitledDialogWithListener(getContext(), null, msg, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming asks the parent fragment to reset the selection for
                                // the other index, 1 for slot 0 and 0 for slot 1.
                                AnalysisVideoSelectFragment vs = (AnalysisVideoSelectFragment) getParentFragment();
                                if (vs != null) {
                                    vs.resetVideoSelection((videoIndex == 0) ? 1 : 0);
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoIndex = getArguments().getInt("index_video");
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, Layouts.fragment_seleccionar_video, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Released here and in onDestroyView; the null check in releasePlayer makes the second
        // call do nothing.
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        releasePlayer();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        pausePlayer();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only a bound video is saved; with none, onViewCreated gets null back and setVideo(null)
        // clears the slot.
        if (binding.getVideoItem() != null) {
            outState.putSerializable("video_local", binding.getVideoItem());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.setPlayer(this);
        binding.setCaption(getString((videoIndex == 0) ? Strings.act_enviar_analisis_deFrente : Strings.act_enviar_analisis_dePerfil));
        binding.videoView.setZoomEnabled(false);  // Zoom disabled in this view

        // A restored state rebuilds the player and reloads the saved video, still paused.
        if (savedInstanceState != null) {
            setVideo((LocalVideo) savedInstanceState.getSerializable("video_local"));
        }
        updatePlaceholderImage();
    }

    /**
     * Guards the crop so it is applied once per setVideo call, on the first ready state after
     * loading.
     */
    private boolean cropApplied = false;

    private class PlayerListener implements Player.EventListener, com.google.android.exoplayer2.video.VideoListener {

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // A zero width or height is skipped, which also avoids dividing by zero.
            if (width == 0 || height == 0) return;
            float aspect = (float)width / (float)height;
            // Narrower than 1.77 uses resize mode 0 and resets zoom to an identity matrix; wider
            // uses mode 4. For example, 720x1280 gives 0.5625 and mode 0, and 1920x1080 gives
            // about 1.778 and mode 4.
            if (aspect < 1.77f) {
                binding.videoView.setResizeMode(0);
                binding.videoView.setZoomTransform(new Matrix());
            } else {
                binding.videoView.setResizeMode(4);
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            final String TAG = "SeleccionarVideoFragment";
            LogUtils.logInfo(TAG,"onPlayerStateChanged: { playWhenReady: " + playWhenReady + ", playbackState: " + playbackState + " }");

            // State 3 is Player.STATE_READY; cropApplied is set even when the video has no crop,
            // so this runs once per load.
            if (!cropApplied && playbackState == 3) {
                LocalVideo video = binding.getVideoItem();
                if (video != null && video.hasCrop()) {
                    // Crop fields are origin plus size, turned into edges: cropX 100, cropY 50,
                    // width 400, height 300 give Rect(100, 50, 500, 350).
                    Rect crop = new Rect(video.cropX, video.cropY, video.cropX + video.cropWidth, video.cropY + video.cropHeight);
                    binding.videoView.setZoomCropBounds(crop);
                }
                cropApplied = true;
            }

            // Playing and ready expands and starts the position loop after 50 ms; paused collapses
            // and stops it. While buffering with playWhenReady still true neither branch runs, and
            // the loop keeps rescheduling itself.
            if (playWhenReady && playbackState == 3) {
                binding.setExpanded(true);
                handler.removeCallbacks(updatePositionRunnable);
                handler.postDelayed(updatePositionRunnable, 50);
            }
            else if (!playWhenReady) {
                binding.setExpanded(false);
                handler.removeCallbacks(updatePositionRunnable);
            }
        }
    }
}
