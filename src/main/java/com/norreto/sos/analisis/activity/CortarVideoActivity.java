/*
 * Lets the user pick a local video, preview it with ExoPlayer through PlayerManager, choose a time
 * range on a range seek bar and, by zooming the player view, a crop rectangle, then returns these
 * as an Intent result. onCreate checks storage permissions and opens the picker (request code 3).
 * onActivityResult starts a LoadVideoTask on a single-thread executor and loads the same Uri into
 * the player. The first ready state calls onVideoInfoLoaded, which sizes the seek bar to the
 * duration. Seek bar drags move the player and refresh the UI, pushRange/popRange zoom the bar
 * into nested sub-ranges, and cropVideo waits for the task result before finishing with extras
 * that parseCropResult reads back.
 */
package com.norreto.sos.analisis.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.norreto.sos.analisis.player.PlayerManager;
import com.norreto.sos.analisis.utils.ExoPlayerSeeker;
import com.norreto.sswing.Preferences;

import app.kit.video.common.BuildConfig;
import app.core.CoreApplication;
import app.core.task.ResultListener;
import app.core.task.ResultTask;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.util.Callback;
import app.util.CoreUtils;
import app.kit.video.main.R;
import app.ticket.binding.CortarVideoActivityBinding;
import app.upload.ticket.LocalVideo;
import app.ticket.upload.LoadVideoTask;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ExoPlaybackException;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CortarVideoActivity extends AppCompatActivity
{
    private static final String TAG = CortarVideoActivity.class.getSimpleName();

    /**
     * Requested as a pair only below Android R; from R on, requestStoragePermissions asks for read
     * access alone.
     */
    private static String[] STORAGE_PERMISSIONS =
    {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Null before the first loadVideo and after onStop, cropVideo or onDestroy release it;
     * loadVideo builds a new one when it finds null.
     */
    private PlayerManager player;
    private CortarVideoActivityBinding binding;
    private Handler handler;

    /**
     * Set to 3 in onCreate; the seek bar gap is given as this value times 1000 once the video
     * duration is known.
     */
    private int minSegmentSeconds;
    /**
     * Longest selection cropVideo accepts, in milliseconds; getTimeLimitMs supplies it, 10000 by
     * default.
     */
    private int timeLimitMs;
    private Uri videoUri;
    private String resolution;
    /**
     * Null means the info for the current Uri has not been read yet; loadVideo clears it so that
     * the next ready state runs onVideoInfoLoaded again.
     */
    private Format videoFormat;
    /**
     * Stays -1 until onVideoInfoLoaded reads the player duration.
     */
    private int durationMs = -1;
    private int frameRate = 0;

    private ExoPlayerSeeker playerSeeker;
    /**
     * Stays false until the first loadVideo, so the seek bar setup in onCreate cannot trigger
     * player seeks through rangeChangeListener.
     */
    private boolean seekingEnabled = false;

    private ProgressDialog progressDialog;

    LoadVideoTask loadTask;
    private AlertDialog errorDialog;


    /**
     * Polls playback while it runs, drawing progress and a position guideline, and loops playback
     * inside the selection. It reposts itself every 200 ms only while the position is within the
     * selection; after seeking back to the start it stops, and polling resumes only when
     * onPlayerStateChanged posts it again.
     */
    private Runnable updatePositionRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Any exception, such as the player having been released to null, is logged, and the
            // loop ends because nothing reposts.
            try
            {
                player.getPlayer();

                long pos = player.getPosition();
                long fromMs = (Long) binding.rangeSeekBar.getSelectedMinValue();
                long toMs = (Long) binding.rangeSeekBar.getSelectedMaxValue();

                LogUtils.logInfo(TAG, "updatePositionRunnable: { pos: " + pos + ", min: " + fromMs + ", max: " + toMs + " }");

                int secondaryProgressValue;

                float minValue = binding.rangeSeekBar.getMinValue();
                float position = pos;

                // Secondary progress is measured from the seek bar's visible minimum and cleared
                // once the end is passed: min 2000, position 5000 gives 3000.
                if (pos > toMs)
                {
                    secondaryProgressValue = 0;
                }
                else
                {
                    secondaryProgressValue = (int) (position - minValue);
                }

                binding.progressBar.setSecondaryProgress(secondaryProgressValue);

                // Fraction of the selection already played: selection 1000 to 5000 at position
                // 3000 gives 0.5.
                float pct = (position - fromMs) / (toMs - fromMs);

                Log.d(TAG, "Percent: " + pct);

                setGuidelinePercent(binding.guideline, pct);

                if (pos > toMs)
                {
                    player.seekTo(fromMs);
                }
                else
                {
                    // Removing first keeps at most one pending copy of the runnable.
                    handler.removeCallbacks(updatePositionRunnable);
                    handler.postDelayed(updatePositionRunnable, 200L);
                }
            }
            catch (Exception ex)
            {
                LogUtils.logErrorToCrashlytics(TAG, "handlerVideoPosition", ex);
            }
        }
    };

    /**
     * Sets the seek bar's visible bounds to the given range, or to the whole video for null, while
     * keeping the selected thumbs. A range is widened by 400 ms on each side and clamped to 0 and
     * durationMs / playbackSpeed: (1000, 5000) over 10000 gives 600 to 5400 and guidelines 0.06
     * and 0.54, while (200, 9900) gives 0 to 10000. Null, or a zero duration, leaves the
     * guidelines at 0 and 1.
     */
    private void applyRange(Pair<Long, Long> range)
    {
        long fromMs = (Long) binding.rangeSeekBar.getSelectedMinValue();
        long toMs = (Long) binding.rangeSeekBar.getSelectedMaxValue();

        if (range == null)
        {
            // The current thumbs are set again as start values so apply() keeps them where they
            // were.
            binding.rangeSeekBar.setMinStartValue(fromMs);
            binding.rangeSeekBar.setMaxStartValue(toMs);
            binding.rangeSeekBar.setMinValue(0f);
            binding.rangeSeekBar.setMaxValue(durationMs / playbackSpeed);
            binding.rangeSeekBar.apply();

            binding.timeLineView.resetRange();
        }
        else
        {
            long rangeFrom = Math.max(range.first - 400L, 0L);
            long rangeTo = Math.min(range.second + 400L, (long) (durationMs / playbackSpeed));

            binding.rangeSeekBar.setMinStartValue(fromMs);
            binding.rangeSeekBar.setMaxStartValue(toMs);

            binding.rangeSeekBar.setMinValue((float) rangeFrom);
            binding.rangeSeekBar.setMaxValue((float) rangeTo);
            binding.rangeSeekBar.setGap(minSegmentSeconds * 1000);
            binding.rangeSeekBar.apply();

            binding.timeLineView.setRange(rangeFrom, rangeTo);

            float duration = durationMs / playbackSpeed;

            // Guards the divisions below; with a zero duration control falls through to the
            // full-width guidelines.
            if (duration != 0)
            {
                setGuidelinePercent(binding.startMarginGuideline, rangeFrom / duration);
                setGuidelinePercent(binding.startGuideline, rangeTo / duration);

                return;
            }
        }

        setGuidelinePercent(binding.startMarginGuideline, 0);
        setGuidelinePercent(binding.startGuideline, 1);
    }

    /**
     * Range the seek bar is currently zoomed into, or null when it shows the whole video.
     */
    public Pair<Long, Long> lastRange;

    /**
     * Earlier zoom ranges; popRange takes the top one to step back a level.
     */
    public Stack<Pair<Long, Long>> rangeHistory = new Stack<>();

    /**
     * A single thread runs LoadVideoTasks one at a time.
     */
    Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Divisor that turns the video duration into seek bar units; onVideoInfoLoaded resets it to
     * 1.0 on every load.
     */
    private float playbackSpeed = 1.0f;
    /**
     * Merged by showMetadata and never cleared, so keys from an earlier video stay until they are
     * overwritten.
     */
    private Map<String, String> metadata = new HashMap<>();

    /**
     * Hides the content, then loads the Uri into the player, the timeline view and the selection
     * labels. The PlayerManager and its listener are created only when player is null, so the
     * listener is attached once per player instance. The UI is refreshed from the seek bar's
     * current values, which onVideoInfoLoaded later replaces.
     */
    private void loadVideo(final Uri uri)
    {
        binding.setContentVisible(false);

        videoFormat = null;
        videoUri = uri;

        if (player == null)
        {
            player = new PlayerManager(binding.playerView);

            PlayerStateListener stateListener = new PlayerStateListener();

            player.getPlayer().addListener(stateListener);
            player.getPlayer().addVideoListener(stateListener);

            // A seeker left over from an earlier player is released before one is bound to the new
            // player.
            if (playerSeeker != null)
            {
                playerSeeker.release();
            }

            playerSeeker = new ExoPlayerSeeker(player, false);
        }

        player.load(uri);
        // From here on, seek bar changes move the player.
        seekingEnabled = true;

        binding.timeLineView.setVideo(uri);

        updateSelectionUi();
    }

    /**
     * Receives ExoPlayer state, error and video size events for the current player and drives the
     * polling runnable.
     */
    private class PlayerStateListener implements Player.EventListener, VideoListener
    {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, final int playbackState)
        {
            LogUtils.logInfo(TAG, "onPlayerStateChanged: { playWhenReady: " + playWhenReady + ", playbackState: " + playbackState + " }");

            // 3: player ready
            if (playbackState == 3)
            {
                // videoFormat is null only on the first ready state after loadVideo, so the info
                // and the tap target run once per load.
                if (videoFormat == null)
                {
                    Format format = player.getPlayer().getVideoFormat();

                    onVideoInfoLoaded(format);

                    showDurationTapTarget();
                }
            }

            // While playing, playback starts no earlier than the selection start and polling
            // begins after 50 ms; in any other state polling stops.
            if (playWhenReady && playbackState == 3)
            {
                long fromMs = (Long) binding.rangeSeekBar.getSelectedMinValue();

                long playerPositionMs = player.getPosition();

                if (playerPositionMs < fromMs)
                {
                    player.seekTo(fromMs);
                }

                binding.setLoadingVisible(true);

                handler.removeCallbacks(updatePositionRunnable);
                handler.postDelayed(updatePositionRunnable, 50L);
            }
            else
            {
                binding.setLoadingVisible(false);

                handler.removeCallbacks(updatePositionRunnable);
            }
        }

        @Override
        public void onSeekProcessed()
        {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error)
        {
            // The content is shown again so the error dialog does not sit over a hidden view.
            binding.setContentVisible(true);

            showError("No se pudo cargar el vídeo.");
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio)
        {
            // Zero sizes are skipped, which also keeps the division below from running on a zero
            // height.
            if (width != 0 && height != 0)
            {
                // For example, 1280x720 gives 1.78, which selects zoom, while 640x480 gives 1.33,
                // which selects fit with the zoom transform reset to identity.
                float aspect = width / (float) height;

                // 0: fit, 4: zoom
                if (aspect < 1.7f)
                {
                    binding.playerView.setResizeMode(0);
                    binding.playerView.setZoomEnabled(false);
                    binding.playerView.setZoomTransform(new Matrix());
                }
                else
                {
                    binding.playerView.setResizeMode(4);
                    binding.playerView.setZoomEnabled(true);
                }
            }
        }
    }

    /**
     * Reads resolution, rotation, duration and frame rate, shows them, resets the speed to 1.0,
     * clears the zoom history and sets the seek bar to cover the whole video with both thumbs at
     * the ends. The step is the smaller of 30 and a tenth of the duration: 45000 ms gives 30, 200
     * ms gives 20.
     */
    private void onVideoInfoLoaded(Format format)
    {
        this.videoFormat = format;

        String rotation = null;
        String duration = null;

        // If reading the format fails, for example on a null format, the error is logged, and
        // rotation and duration stay null and are shown as "null".
        try
        {
            resolution = format.width + "x" + format.height;
            rotation = format.rotationDegrees + " º";

            this.durationMs = (int) player.getPlayer().getDuration();

            // Integer division drops the fraction: 45500 ms gives "45 sec".
            duration = (this.durationMs / 1000) + " sec";

            // The cast truncates: 29.97 fps is stored as 29.
            frameRate = (int) format.frameRate;
        }
        catch (Exception ex)
        {
            LogUtils.logExceptionMessage(TAG, ex);
        }

        Map<String, String> details = new HashMap<>();

        details.put("FPS", Integer.toString(frameRate));
        details.put("Rotation", rotation);
        details.put("Duration", duration);

        this.playbackSpeed = 1.0f;

        this.player.setSpeed(playbackSpeed);

        details.put("PlayBack Speed", "original");

        showMetadata(details);

        float duration2 = durationMs / playbackSpeed;

        float step = Math.min(30f, duration2 / 10f);

        rangeHistory.clear();
        lastRange = null;
        binding.setZoomOutVisible(false);
        binding.timeLineView.resetRange();
        setGuidelinePercent(binding.startMarginGuideline, 0);
        setGuidelinePercent(binding.startGuideline, 1);

        binding.rangeSeekBar.setGap(minSegmentSeconds * 1000);
        binding.rangeSeekBar.setMinValue(0f);
        binding.rangeSeekBar.setMinStartValue(0f);
        binding.rangeSeekBar.setMaxValue(duration2);
        binding.rangeSeekBar.setMaxStartValue(duration2);
        binding.rangeSeekBar.setSteps(step);
        binding.rangeSeekBar.apply();
    }

    /**
     * Length of the selection in seek bar units, which are milliseconds divided by playbackSpeed.
     */
    public int getSelectedDurationMs()
    {
        long fromMs = (Long) binding.rangeSeekBar.getSelectedMinValue();
        long toMs = (Long) binding.rangeSeekBar.getSelectedMaxValue();

        return (int) (toMs - fromMs);
    }

    /**
     * Points at the cut button and stores its preference flag as shown; it is reached from the
     * duration tap target.
     */
    private void showCropTapTarget()
    {
        Preferences prefs = new Preferences(this);

        final String preferenceKey = "tap_target_cortar_video_boton";

        prefs.getBoolean(preferenceKey, false);
        prefs.putBoolean(preferenceKey, true);

        String title = getString(R.string.tap_target_cortar_boton_title);
        String msg = getString(R.string.tap_target_cortar_boton_msg);

        TapTarget target = TapTarget.forView(binding.cutButton, title, msg);

        Drawable icon = binding.cutButton.getDrawable();

        target.icon(icon);

        target.transparentTarget(true);
        target.cancelable(true);
        target.outerCircleColor(R.color.wizard_circle);
        target.drawShadow(true);
        target.dimColor(R.color.black);

        TapTargetView.showFor(this, target);
    }

    /**
     * Shown at most once while its preference flag stays false; tapping the target chains into
     * showCropTapTarget. The message includes the limit in whole seconds.
     */
    private void showDurationTapTarget()
    {
        Preferences prefs = new Preferences(this);

        final String preferenceKey = "tap_target_cortar_video_duracion";

        if (prefs.getBoolean(preferenceKey, false) == true)
        {
            return;
        }

        prefs.putBoolean(preferenceKey, true);

        String title = getString(R.string.tap_target_cortar_duracion_title);
        Spanned msg = AndroidUtils.fromHtml(getString(R.string.tap_target_cortar_duracion_msg, Integer.toString(timeLimitMs / 1000)));

        TapTarget target = TapTarget.forView(binding.durationText, title, msg);

        target.cancelable(true);
        target.outerCircleColor(R.color.wizard_circle);
        target.drawShadow(true);
        target.dimColor(R.color.black);

        TapTargetView.showFor(this, target, new TapTargetView.Listener()
        {
            @Override
            public void onTargetClick(com.getkeepsafe.taptargetview.TapTargetView tapTargetView)
            {
                super.onTargetClick(tapTargetView);

                showCropTapTarget();
            }
        });
    }

    /**
     * Builds the info text with the resolution first, then one "key: value" line per stored entry
     * in HashMap iteration order, which is not fixed.
     */
    private void showMetadata(Map<String, String> details)
    {
        metadata.putAll(details);

        String message = resolution + "\n";

        for (Map.Entry<String, String> entry : metadata.entrySet())
        {
            message += entry.getKey() + ": " + entry.getValue() + "\n";
        }

        binding.limitMessageText.setText(message);
    }

    /**
     * Refreshes the selection labels, the duration text and colour, and the progress bars and
     * guidelines, all relative to the seek bar's visible bounds. With visible bounds 0 to 20000
     * and a selection of 5000 to 15000, progress is 25, secondary progress 75 and the guidelines
     * 0.25 and 0.75. A selection longer than timeLimitMs is shown in red and highlighted.
     */
    private void updateSelectionUi()
    {
        long fromMs = (Long) binding.rangeSeekBar.getSelectedMinValue();
        long toMs = (Long) binding.rangeSeekBar.getSelectedMaxValue();

        binding.leftPointer.setText(CoreUtils.formatDuration((int) fromMs, true));

        binding.posText.setText(CoreUtils.formatDuration((int) toMs, true));

        int durationMs = getSelectedDurationMs();

        int colorResId = durationMs > timeLimitMs ? R.color.material_red_500 : R.color.gris_texto_oscuro;

        // Rounding up to two decimals: 10001 ms gives "10.01 segundos", so a selection just over
        // the limit never shows as equal to it.
        DecimalFormat df = new DecimalFormat("#.##");

        df.setRoundingMode(RoundingMode.CEILING);
        df.setMinimumFractionDigits(2);

        float total = durationMs / 1000f;

        String formatted = df.format(total);

        binding.durationText.setText(formatted + " segundos");

        binding.durationText.setTextColor(ContextCompat.getColor(this, colorResId));

        binding.setHighlighted(durationMs > timeLimitMs);

        float min = binding.rangeSeekBar.getMinValue();
        float max = binding.rangeSeekBar.getMaxValue();

        float scale = (float) (max - min);

        float left = (float) (fromMs - min);
        float right = (float) (toMs - min);

        binding.centerProgressBar.setProgress((int) (100f * left / scale));
        binding.centerProgressBar.setSecondaryProgress((int) (100f * right / scale));

        setGuidelinePercent(binding.endMarginGuideline, left / scale);
        setGuidelinePercent(binding.endGuideline, right / scale);

        binding.progressBar.setMax((int) scale);
        binding.progressBar.setProgress((int) left);

        updateSmallRangeState((int) fromMs, (int) toMs);
    }

    /**
     * Values arrive as Long because onCreate sets the seek bar's data type to LONG. While a thumb
     * is dragged (isLast false) playback is paused and the player follows the dragged thumb; on
     * release (isLast true) playback resumes from the selection start. Changes with no pressed
     * thumb only refresh the UI.
     */
    private com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener rangeChangeListener = new com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener()
    {
        @Override
        public void valueChanged(Number min, Number max, boolean isLast)
        {
            if (seekingEnabled == false)
            {
                return;
            }

            int valMin = (int) (long) (Long) min;
            int valMax = (int) (long) (Long) max;

            CrystalRangeSeekbar.Thumb pressedThumb = binding.rangeSeekBar.getPressedThumb();

            SimpleExoPlayer exoPlayer = null;

            if (player != null)
            {
                exoPlayer = player.getPlayer();
            }

            LogUtils.logInfo(TAG, "pressedThumb: " + pressedThumb + ", isLast: " + isLast);

            if (pressedThumb != null)
            {
                if (exoPlayer != null)
                {
                    exoPlayer.setPlayWhenReady(isLast);
                }

                if (playerSeeker == null)
                {
                    LogUtils.logExceptionMessage(TAG, new NullPointerException("playerSeeker is null"));
                }
                else
                {
                    if (isLast || CrystalRangeSeekbar.Thumb.MIN == pressedThumb)
                    {
                        playerSeeker.seekTo(valMin, isLast);
                    }
                    else if (CrystalRangeSeekbar.Thumb.MAX == pressedThumb)
                    {
                        playerSeeker.seekTo(valMax, isLast);
                    }
                }
            }

            updateSelectionUi();
        }
    };

    /**
     * Shows the zoom-in control when the selection covers less than a fifth of the visible range:
     * 1500 of 10000 gives 0.15, so it shows.
     */
    private void updateSmallRangeState(long fromMs, long toMs)
    {
        float sizeNorm = (float) (toMs - fromMs) / ((long) binding.rangeSeekBar.getMaxValue() - (long) binding.rangeSeekBar.getMinValue());

        boolean isSmall = sizeNorm < 0.2;

        binding.setZoomInVisible(isSmall);
    }

    /**
     * Set the percent of the guideline position.
     *
     * @param guideline The Guideline you want to setup.
     * @param percent The percent for the position of the Guideline.
     */
    private static void setGuidelinePercent(Guideline guideline, float percent)
    {
        // Setting the params again, not just changing the field, is what makes the layout pick up
        // the new percent.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
        params.guidePercent = percent;
        guideline.setLayoutParams(params);
    }

    /**
     * Sets up the binding, toolbar and seek bar, then opens the picker. Until onVideoInfoLoaded
     * replaces them, the seek bar uses placeholder bounds 0 to 1000 with step 30, and its gap is
     * set to the unscaled value of minSegmentSeconds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_cortar_video);

        binding.setActivity(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        handler = new Handler();

        binding.playerView.setOnTransformChangedListener(new Callback<Matrix>()
        {
            @Override
            public void accept(Matrix matrix)
            {
                Rect cropBounds = binding.playerView.getZoomCropBounds();

                LogUtils.logInfo(TAG, "cropBounds: " + cropBounds);
            }
        });

        binding.playerView.hideController();

        minSegmentSeconds = 3;

        timeLimitMs = getTimeLimitMs();

        binding.rangeSeekBar.setDataType(CrystalRangeSeekbar.DataType.LONG);

        binding.rangeSeekBar.setGap(minSegmentSeconds);

        binding.rangeSeekBar.setMaxValue(1000f);
        binding.rangeSeekBar.setSteps(30f);

        binding.rangeSeekBar.setMaxStartValue(1000f);
        binding.rangeSeekBar.apply();

        binding.rangeSeekBar.setOnRangeSeekbarChangeListener(rangeChangeListener);

        TextView txtLimitMessage = (TextView) findViewById(R.id.act_cortar_video_tvMensajeLimite);

        txtLimitMessage.setText(AndroidUtils.fromHtml(getString(R.string.cortar_mensaje_duracion, Integer.toString(timeLimitMs / 1000))));

        binding.setDebug(BuildConfig.DEBUG);

        binding.setZoomInVisible(true);
        binding.setZoomOutVisible(false);

        // On recreation no picker is opened. Without permissions, hasStoragePermissions has
        // already issued the request, and onRequestPermissionsResult opens the picker if access is
        // granted.
        if ((savedInstanceState == null) && hasStoragePermissions(this))
        {
            pickVideo();
        }
    }

    /**
     * Checks if the app has the storage permissions it needs
     *
     * If the app does not have them then the user will be prompted to grant permissions
     */
    private boolean hasStoragePermissions(Activity activity)
    {
        boolean hasStoragePermission;

        int read = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            hasStoragePermission = (read == PackageManager.PERMISSION_GRANTED);
        }
        else
        {
            boolean writePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            hasStoragePermission = (read == PackageManager.PERMISSION_GRANTED && writePermission);
        }

        if (!hasStoragePermission)
        {
            requestStoragePermissions(activity);
        }

        return hasStoragePermission;
    }

    private void requestStoragePermissions(Activity activity)
    {
        // Request code matched by onRequestPermissionsResult.
        final int REQUEST_EXTERNAL_STORAGE = 4;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            ActivityCompat.requestPermissions(activity, new String[]
            {
                Manifest.permission.READ_EXTERNAL_STORAGE,
            }, REQUEST_EXTERNAL_STORAGE);
        }
        else
        {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any other request code leaves this true. For code 4, results [GRANTED, DENIED] give
        // false and finish the activity, while an empty results array keeps it true and opens the
        // picker.
        boolean hasStoragePermission = true;

        if (requestCode == 4)
        {
            hasStoragePermission = true;

            for (int permission : grantResults)
            {
                hasStoragePermission &= (permission == PackageManager.PERMISSION_GRANTED);
            }
        }

        if (hasStoragePermission == false)
        {
            finish();
        }
        else
        {
            pickVideo();
        }
    }

    /**
     * At most one error dialog at a time: further errors are dropped until the current one is
     * dismissed and its reference cleared.
     */
    private void showError(String errorMsg)
    {
        if (errorDialog != null)
        {
            return;
        }

        errorDialog = AndroidUtils.showErrorMessageDialog(this, errorMsg);

        errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                errorDialog = null;
            }
        });
    }

    /**
     * Needs a LoadVideoTask, that is, a picked video, and a selection no longer than timeLimitMs.
     * It pauses and releases the player, records the zoom crop bounds if the view is zoomed, and
     * waits for the task result, showing a progress dialog only if the result is not ready yet. On
     * success it sets RESULT_OK with the extras parseCropResult expects and finishes; on failure
     * it shows a message and stays open.
     */
    public void cropVideo()
    {
        AndroidUtils.hideKeyboardFromActivity(this);

        if (loadTask == null)
        {
            return;
        }

        if (player != null && player.getPlayer() != null)
        {
            player.getPlayer().setPlayWhenReady(false);
        }

        // Read before the player is released and kept final for use in the callback.
        final int fromMs = (int) (long) (Long) binding.rangeSeekBar.getSelectedMinValue();
        final int toMs = (int) (long) (Long) binding.rangeSeekBar.getSelectedMaxValue();

        int selectedDurationMs = getSelectedDurationMs();

        if (selectedDurationMs > timeLimitMs)
        {
            AndroidUtils.showMessageDialog(this, getString(R.string.error_duracion_minima, timeLimitMs / 1000));

            return;
        }

        if (playerSeeker != null)
        {
            playerSeeker.release();
            playerSeeker = null;
        }

        if (player != null)
        {
            player.release();
            player = null;
        }

        Rect cropBounds = null;

        if (binding.playerView.isZoomed())
        {
            cropBounds = binding.playerView.getZoomCropBounds();
        }

        final Rect cropRect = cropBounds;

        // An earlier progress dialog is dismissed so that only one is on screen.
        if (loadTask.isResultAvailable() == false)
        {
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }

            progressDialog = ProgressDialog.show(this, null, "Recortando vídeo...", false, false);
        }

        loadTask.getResultAsync(new ResultTask.OnResultCallback<LoadVideoTask.LoadVideoResult>()
        {
            @Override
            public void onResult(LoadVideoTask.LoadVideoResult result)
            {
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }

                if (result.isSuccess())
                {
                    File videoFile = result.data;

                    Intent returnIntent = new Intent();

                    returnIntent.putExtra("selected_original", videoFile.getAbsolutePath());
                    returnIntent.putExtra("is_temporal", result.isTemporal);
                    returnIntent.putExtra("frame_rate", frameRate);

                    returnIntent.putExtra("speed_factor", playbackSpeed);

                    returnIntent.putExtra("start_ms", fromMs);
                    returnIntent.putExtra("end_ms", toMs);

                    returnIntent.putExtra("duration_ms", durationMs);

                    // Crop extras are written only when zoomed; parseCropResult reads -1 for them
                    // otherwise.
                    if (cropRect != null)
                    {
                        returnIntent.putExtra("crop_x", cropRect.left);
                        returnIntent.putExtra("crop_y", cropRect.top);
                        returnIntent.putExtra("crop_width", cropRect.width());
                        returnIntent.putExtra("crop_height", cropRect.height());
                    }

                    setResult(RESULT_OK, returnIntent);

                    if (playerSeeker != null)
                    {
                        playerSeeker.release();
                        playerSeeker = null;
                    }

                    if (player != null)
                    {
                        player.release();
                        player = null;
                    }

                    finish();
                }
                else
                {
                    // The two known error keys get fixed messages; any other key is translated by
                    // the application.
                    if ("error_no_existe".equals(result.error))
                    {
                        showError("El archivo de vídeo no existe");
                    }
                    else if ("error_obtener_archivo".equalsIgnoreCase(result.error))
                    {
                        showError("No se pudo cargar el vídeo.\n\nCompruebe que dispone de espacio en su dispositivo");
                    }
                    else
                    {
                        final CoreApplication app = (CoreApplication) getApplication();

                        String errorMsg = app.translateKey(result.error);

                        showError(errorMsg);
                    }
                }
            }
        });
    }

    /**
     * Limit stored in seconds in preferences; a missing or negative value means 10. A stored 15
     * returns 15000.
     */
    public int getTimeLimitMs()
    {
        Preferences prefs = new Preferences(this);

        int limitSeconds = prefs.getInt("time_limit_chop_video", -1);

        if (limitSeconds < 0)
        {
            limitSeconds = 10;
        }

        return limitSeconds * 1000;
    }

    /**
     * Opens the system picker for local videos only; the result arrives in onActivityResult under
     * request code 3.
     */
    public void pickVideo()
    {
        Intent intent = new Intent(Intent.ACTION_PICK);

        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        startActivityForResult(intent, 3);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.enviar_video, menu);

        return true;
    }

    /**
     * Releases the seeker before the player it wraps, and dismisses any progress dialog so it does
     * not outlive the activity.
     */
    @Override
    protected void onDestroy()
    {
        if (playerSeeker != null)
        {
            playerSeeker.release();
            playerSeeker = null;
        }

        if (player != null)
        {
            player.release();
            player = null;
        }

        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * A successful pick replaces the load task and starts loading the preview at the same time. A
     * cancelled pick closes the activity only if no video has been loaded yet; otherwise the
     * current video stays.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.logInfo(TAG, "onActivityResult: { requestCode: " + requestCode + ", resultCode: " + resultCode + ", intent: " + data + "}");

        if (requestCode == 3)
        {
            if (resultCode == RESULT_OK)
            {
                Uri uri = data.getData();

                if (loadTask != null)
                {
                    // Detaches the previous task's listeners so its result no longer reaches this
                    // screen.
                    loadTask.clearListeners();
                }

                final CoreApplication app = (CoreApplication) getApplication();

                loadTask = new LoadVideoTask(app, uri);

                loadTask.setResultListener(new ResultListener<LoadVideoTask.LoadVideoResult>()
                {
                    @Override
                    public void onStart() { }

                    @Override
                    public void onResult(LoadVideoTask.LoadVideoResult result)
                    {
                        // Only failures are handled here; a successful result is taken up later by
                        // cropVideo through getResultAsync.
                        if (!result.isSuccess())
                        {
                            if ("error_no_existe".equals(result.error))
                            {
                                showError("El archivo de vídeo no existe");
                            }
                            else if ("error_obtener_archivo".equalsIgnoreCase(result.error))
                            {
                                showError("No se pudo cargar el vídeo.\n\nCompruebe que dispone de espacio suficiente en su dispositivo");
                            }
                            else
                            {
                                String errorMsg = app.translateKey(result.error);

                                showError(errorMsg);

                                return;
                            }
                        }
                    }
                });

                // Runs on the single-thread executor, so a new task starts only after any earlier
                // one ends.
                loadTask.executeOnExecutor(executor, new Void[0]);

                loadVideo(uri);
            }
            else if (videoUri == null)
            {
                finish();
            }
        }
    }

    @Override
    protected void onStop()
    {
        // Playback resources are freed whenever the screen stops; the next loadVideo builds new
        // ones.
        if (playerSeeker != null)
        {
            playerSeeker.release();
            playerSeeker = null;
        }

        if (player != null)
        {
            player.release();
            player = null;
        }

        super.onStop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        AndroidUtils.hideKeyboardFromActivity(this);
    }

    /**
     * Home closes without setting a result; the menu item opens the picker again for another
     * video.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (item.getItemId() == android.R.id.home)
        {
            finish();

            return true;
        }
        else if (id == R.id.act_enviar_video_elegir_otro)
        {
            pickVideo();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the result that cropVideo sends, for the caller's onActivityResult. The Intent must
     * carry extras, and the crop values are -1 when the view was not zoomed.
     */
    public static LocalVideo parseCropResult(Intent data)
    {
        Bundle bundle = data.getExtras();

        String videoFilePath = bundle.getString("selected_original");
        boolean isTemporal = bundle.getBoolean("is_temporal");
        int durationMs = bundle.getInt("duration_ms");
        int frameRate = bundle.getInt("frame_rate");

        float speedFactor = bundle.getFloat("speed_factor");

        int startMs = bundle.getInt("start_ms");
        int endMs = bundle.getInt("end_ms");

        int cropX = bundle.getInt("crop_x", -1);
        int cropY = bundle.getInt("crop_y", -1);

        int cropWidth = bundle.getInt("crop_width", -1);
        int cropHeight = bundle.getInt("crop_height", -1);

        return new LocalVideo(videoFilePath, isTemporal, durationMs, frameRate, speedFactor, startMs, endMs, cropX, cropY, cropWidth, cropHeight);
    }

    /**
     * Steps back one zoom level. With an empty history, range is null, so the seek bar returns to
     * the whole video and zoom-out is hidden.
     */
    public void popRange()
    {
        Pair<Long, Long> range = rangeHistory.isEmpty() ? null : rangeHistory.pop();

        applyRange(range);

        lastRange = range;

        binding.setZoomOutVisible(range != null);

        updateSmallRangeState((Long) binding.rangeSeekBar.getSelectedMinValue(), (Long) binding.rangeSeekBar.getSelectedMaxValue());
    }

    /**
     * Zooms the seek bar into the current selection. The range being left is pushed first, so
     * after zooming A and then B, popRange returns to A, and the next popRange returns to the
     * whole video.
     */
    public void pushRange()
    {
        if (lastRange != null)
        {
            rangeHistory.push(lastRange);
        }

        long fromMs = (Long) binding.rangeSeekBar.getSelectedMinValue();
        long toMs = (Long) binding.rangeSeekBar.getSelectedMaxValue();

        Pair<Long, Long> range = new Pair<>(fromMs, toMs);

        applyRange(range);

        lastRange = range;

        updateSmallRangeState(fromMs, toMs);

        binding.setZoomOutVisible(true);
    }
}
