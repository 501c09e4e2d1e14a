/*
 * Shows one lesson video in an ExoPlayer-backed player with a freehand drawing overlay on top, and
 * keeps the overlay's transform equal to the player's zoom transform. loadReproducible asks the
 * Vimeo client for the video's files and picks an HD variant, or a SOURCE variant when there is no
 * HD one. It then plays a matching file from the cache directory, or downloads the file first
 * while reporting percent progress. The binding's reproducible, title, progress and playing values
 * drive the loading and error UI, and every load path shares them. Instance state packs the
 * drawing, the zoom matrix and those binding values into a Bundle, and loading starts again on
 * restore.
 */
package com.norreto.sos.analisis.view;

import android.content.Context;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import app.network.Result;
import app.core.CoreApplication;
import app.core.task.DownloadTask;
import app.core.task.ProgressListener;
import app.core.task.ResultListener;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.util.Callback;

import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.Strings;
import com.norreto.sos.analisis.binding.BaseDrawingPlayerBinding;
import com.norreto.sos.analisis.player.PlayerManager;
import com.norreto.sos.analisis.utils.BestVariantFinder;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.Reproducible;
import com.norreto.sos.core.model.ticket.Ticket;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.mocircle.cidrawing.DrawingBoard;
import com.mocircle.cidrawing.DrawingBoardManager;
import com.mocircle.cidrawing.board.Layer;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnConfirmListener, and binding.setCallback hands this view to the layout, so the
 * layout's confirm action retries loading the current reproducible.
 */
public class DrawingVideoView extends FrameLayout implements OnConfirmListener {

    private static final String _TAG = "DrawingVideoView";

    public interface OnVideoLoadedListener {
        void onLoaded();
    }

    /**
     * Set once the video ratio has been logged on a ready state, and cleared on every size change
     * so the ratio is logged again.
     */
    private boolean ratioLogged = false;

    public final BaseDrawingPlayerBinding binding;

    public final DrawingBoard drawing;

    /**
     * Created in initViews and not reassigned afterwards; SyncControllerVideoView reaches the
     * player through getPlayerManager.
     */
    private PlayerManager playerManager;

    /**
     * Called after a file is handed to the player, from both the cached path and the downloaded
     * path; it is not called when fetching or downloading fails.
     */
    public OnVideoLoadedListener videoLoadedListener;

    public DrawingVideoView(Context context) {
        super(context);

        // binding must be assigned before createDrawingManager runs, because that method attaches
        // the board to binding.drawingView.
        binding = initViews();
        drawing = createDrawingManager();
    }

    public DrawingVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        binding = initViews();
        drawing = createDrawingManager();
    }

    private BaseDrawingPlayerBinding initViews() {

        // Inflated with attachToParent set to true, so the layout's root becomes a child of this
        // FrameLayout.
        BaseDrawingPlayerBinding binding = DataBindingUtil.inflate(
            LayoutInflater.from(getContext()),
            Layouts.view_drawing_video,
            this,
            true
        );
        binding.setCallback(this);

        // The player manager wraps the inflated player view, so it exists as soon as construction
        // returns and playUri or loadReproducible can be called at once.
        playerManager = new PlayerManager(binding.exoPlayerView);

        playerManager.getPlayer().addListener(
            new PlayerListener()
        );

        // Every zoom or pan of the video is copied to the drawing view, so strokes stay over the
        // same video pixels.
        binding.exoPlayerView.setOnTransformChangedListener(new Callback<Matrix>() {
            @Override
            public void accept(Matrix matrix) {
                binding.drawingView.setTransform(matrix);
            }
        });

        // Tapping the guideline only logs the sizes of this view, the player view and the drawing
        // view.
        binding.centerGuideline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(_TAG, "w: " + getWidth() + ", h: " + getHeight());
                Log.d(_TAG, "    player w: " + binding.exoPlayerView.getWidth() + ", h: " + binding.exoPlayerView.getHeight());
                Log.d(_TAG, "    drawng w: " + binding.drawingView.getWidth() + ", h: " + binding.drawingView.getHeight());
            }
        });

        return binding;
    }

    /**
     * The async callbacks below check this, so a reply that arrives after the view has left the
     * window does not touch its binding.
     */
    private boolean isDetached() {
        return ! isAttachedToWindow();
    }

    private DrawingBoard createDrawingManager() {
        // Each view gets its own board from the shared manager, and the board draws into
        // binding.drawingView with a stroke width of 6.
        DrawingBoard drawing = DrawingBoardManager.getInstance().createNewBoard();

        drawing.setupDrawingView(binding.drawingView);

        drawing.getDrawingContext().getPaint().setStrokeWidth(6.0f);

        // The board starts with one new layer and its visible layers activated; redraw and
        // onRestoreInstanceState call activateVisible again after they change the layers.
        drawing.getElementManager().createLayer();
        drawing.getElementManager().activateVisible();

        return drawing;
    }

    @Override
    public void onConfirm() {
        // Retries with the reproducible that the last loadReproducible or restore stored in the
        // binding; when none is stored there is nothing to retry, so only an exception is logged.
        Reproducible rep = binding.getReproducible();
        if (rep != null) {
            loadReproducible(rep);
        } else {
            LogUtils.logExceptionMessage(_TAG, new RuntimeException("onRetryLoad but reproducible is null"));
        }
    }

    public void playUri(Uri uri) {
        // Plays any URI directly and skips the Vimeo lookup and the cache; -1 is the progress this
        // class sets whenever no download percent applies.
        binding.setProgress(-1);
        binding.setPlaying(true);
        playerManager.load(uri);
    }

    public void loadFromRecord(LessonEntity entity) {
        loadReproducible(
            entity.asReproducible()
        );
    }

    /**
     * Divides the root's width by its height as floats, e.g. 1080 by 1920 gives 0.5625; before
     * layout both are 0, which gives NaN.
     */
    public float getCurrentViewAspectRatio() {
        return (float) binding.getRoot().getWidth() / binding.getRoot().getHeight();
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    public void loadReproducible(Reproducible rep) {
        // The reproducible is stored first so that onConfirm and onSaveInstanceState see it; then
        // any earlier error title is cleared and the loading state is shown.
        binding.setReproducible(rep);
        binding.setTitle(null);
        binding.setProgress(-1);
        binding.setPlaying(true);

        final String videoId = rep.getVideoId();
        rep.getRenderableQuality();

        // The request path is "videos/" plus the video id; both callbacks can arrive after the
        // view is gone, which is why they check for detachment.
        app.net.VimeoClient.getInstance()
            .fetchNetworkContent("videos/" + videoId, new app.net.callbacks.ModelCallback<app.net.model.Video>(app.net.model.Video.class) {
                @Override
                public void failure(app.net.model.error.VimeoError error) {
                    LogUtils.logExceptionMessage(_TAG, error);

                    Context context = getContext();

                    if (isDetached() || context == null) {
                        return;
                    }

                    // On failure the loading state is turned off and a connection error string
                    // becomes the title.
                    binding.setPlaying(false);
                    binding.setTitle(
                        getContext().getString(Strings.leccion_error_video_conexion)
                    );
                }

                @Override
                public void success(app.net.model.Video response) {

                    Context context = getContext();

                    if (isDetached() || context == null) {
                        return;
                    }

                    // A video that has no files yet gets a not-available title instead of
                    // playback.
                    if (response.files == null || response.files.isEmpty()) {
                        LogUtils.logExceptionMessage(_TAG, new RuntimeException("cargarVideo.vimeoLink empty! "));
                        binding.setPlaying(false);
                        binding.setTitle("El vídeo aún no está disponible para su visualización");
                        return;
                    }

                    // HD is tried first and SOURCE only when no HD variant is found; when neither
                    // exists the same not-available title is shown.
                    app.net.model.VideoFile videoFile = BestVariantFinder.findBest(
                        response.files,
                        app.net.model.VideoFile.VideoQuality.HD
                    );

                    if (videoFile == null) {
                        videoFile = BestVariantFinder.findBest(
                            response.files,
                            app.net.model.VideoFile.VideoQuality.SOURCE
                        );
                    }

                    if (videoFile == null) {
                        binding.setPlaying(false);
                        binding.setTitle("El vídeo aún no está disponible para su visualización");
                        return;
                    }

                    long size = videoFile.size;
                    String vimeoLink = videoFile.link;

                    LogUtils.logInfo(_TAG, "cargarVideo.vimeoLink: " + vimeoLink);

                    // The cache name joins the video id and the file's md5, e.g. id 42 with md5
                    // abc gives video-42-abc.mp4, so a file with a different md5 gets its own name
                    // instead of reusing an older download.
                    File file = new File(
                        AndroidUtils.getCachePath(context),
                        "video-" + videoId + "-" + videoFile.md5 + ".mp4"
                    );

                    // A cached file is reused only when its length equals the size the server
                    // reports; a partial or stale download falls through to a fresh download into
                    // the same path.
                    if (file.exists() && file.length() == size) {
                        binding.setProgress(-1);
                        binding.setPlaying(true);

                        Uri uri = Uri.fromFile(file);
                        playerManager.load(uri);

                        if (videoLoadedListener != null) {
                            videoLoadedListener.onLoaded();
                        }

                    } else {
                        // The download writes straight into the cache file; onStart and every
                        // result reset progress to -1.
                        DownloadTask dt = new DownloadTask(getContext(), vimeoLink, file,
                            new ResultListener<Result<Boolean>>() {
                                @Override
                                public void onStart() {
                                    binding.setProgress(-1);
                                }

                                @Override
                                public void onResult(Result<Boolean> result) {

                                    Context context = getContext();

                                    if (isDetached() || context == null) {
                                        return;
                                    }

                                    binding.setProgress(-1);

                                    // On success the downloaded file is played exactly like a
                                    // cached one, and the listener is told.
                                    if (result.isSuccess()) {

                                        binding.setPlaying(true);

                                        Uri uri = Uri.fromFile(file);
                                        playerManager.load(uri);

                                        if (videoLoadedListener != null) {
                                            videoLoadedListener.onLoaded();
                                        }

                                    } else {
                                        // The cast requires the application to be a
                                        // CoreApplication. The error key is translated for the
                                        // title, and the "error_conexion" key also opens the
                                        // connection dialog.
                                        CoreApplication application = (CoreApplication) context.getApplicationContext();
                                        if ("error_conexion".equals(result.error)) {
                                            AndroidUtils.showConnectionDialog(context);
                                        }
                                        String message = application.translateKey(result.error);
                                        binding.setPlaying(false);
                                        binding.setTitle("No se pudo descargar el vídeo\n" + message);
                                    }
                                }
                            });

                        dt.setProgressListener(new ProgressListener<Integer>() {
                            @Override
                            public void reportProgress(Integer... progress) {

                                Context context = getContext();

                                if (isDetached() || context == null) {
                                    return;
                                }

                                // Only the first reported value is used, as a percent; setting it
                                // also keeps the loading state on.
                                int percent = progress[0];
                                binding.setProgress(percent);
                                binding.setPlaying(true);
                            }
                        });

                        // execute starts the download; the result and progress callbacks above
                        // then run as it goes on and ends.
                        dt.execute();
                    }
                }
            });
    }

    public void loadTicket(Ticket ticket) {
        // Prefers the ticket's own video and falls back to its review video when the ticket has
        // none.
        Reproducible r = ticket.getVideoTicket();
        if (r == null) {
            r = ticket.getVideoReview();
        }
        loadReproducible(r);
    }

    public void releasePlayer() {
        if (playerManager != null) {
            playerManager.release();
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state must be the Bundle built by onSaveInstanceState, and the keys read here have
        // to match the keys written there.
        Bundle vbd = (Bundle) state;
        super.onRestoreInstanceState(vbd.getParcelable("super_state"));

        String data = vbd.getString("drawing_metadata_json");
        try {
            // The board rebuilds its elements from the saved JSON with a fresh reference map, then
            // its visible layers are activated as after creation. If parsing fails, the JSON is
            // logged and the rest of the state is still restored.
            JSONObject drawingJson = new JSONObject(data);
            HashMap mapObjectReferences = new HashMap<>();
            drawing.importData(drawingJson, mapObjectReferences);
            drawing.getElementManager().activateVisible();

        } catch (JSONException e) {
            LogUtils.logInfo(_TAG, "drawingMetadataJson: " + data);
            LogUtils.logExceptionMessage(_TAG, e);
        }

        // The nine saved matrix values go to both the player and the drawing view, so the restored
        // zoom and the strokes line up.
        float[] matrixValues = vbd.getFloatArray("zoom_transform");
        Matrix matrix = new Matrix();
        matrix.setValues(matrixValues);
        binding.exoPlayerView.setZoomTransform(matrix);
        binding.drawingView.setTransform(matrix);

        // The title is saved under "loading_error", the playing flag under "is_loading" and the
        // progress under "loading_progress".
        binding.setReproducible((Reproducible) vbd.getSerializable("reproducible"));
        binding.setTitle(vbd.getString("loading_error"));
        binding.setPlaying(vbd.getBoolean("is_loading"));
        binding.setProgress(vbd.getInt("loading_progress"));

        // When a reproducible was saved, loading starts again, and loadReproducible at once sets
        // the title to null, progress to -1 and playing to true over the values just restored.
        if (binding.getReproducible() != null) {
            loadReproducible(binding.getReproducible());
        }

        boolean playerPlayWhenReady = vbd.getBoolean("player_play_when_ready");
        long playerCurrentPosition = vbd.getLong("player_current_position");
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The parent state is nested under "super_state" so that onRestoreInstanceState can hand
        // it back to the superclass.
        Parcelable superState = super.onSaveInstanceState();

        // Only the metadata JSON of the exported drawing is kept, as a string.
        String drawingMetadataJson = drawing.exportData().getMetaData().toString();

        Bundle bundle = new Bundle();
        bundle.putParcelable("super_state", superState);
        bundle.putString("drawing_metadata_json", drawingMetadataJson);

        // Matrix.getValues fills exactly nine floats, the form that setValues reads back on
        // restore.
        Matrix matrix = binding.exoPlayerView.getZoomTransform();
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        bundle.putFloatArray("zoom_transform", matrixValues);

        // The reproducible is stored as a Serializable, so its contents are written into the state
        // Bundle.
        bundle.putSerializable("reproducible", binding.getReproducible());
        bundle.putString("loading_error", binding.getTitle());
        bundle.putBoolean("is_loading", binding.isPlaying());
        bundle.putInt("loading_progress", binding.getProgress());

        // The player's play-when-ready flag and current position are saved alongside the rest.
        boolean playerPlayWhenReady = binding.exoPlayerView.getPlayer().getPlayWhenReady();
        long playerCurrentPosition = binding.exoPlayerView.getPlayer().getCurrentPosition();

        bundle.putBoolean("player_play_when_ready", playerPlayWhenReady);
        bundle.putLong("player_current_position", playerCurrentPosition);


        return bundle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the flag makes the next ready state log the video ratio for the new size.
        ratioLogged = false;
    }

    /**
     * Listens to the player created in initViews and drives only the binding's playing flag and
     * the one-time ratio log.
     */
    private class PlayerListener implements Player.EventListener {

        @Override
        public void onLoadingChanged(boolean loading) {
            // When the player stops loading, the playing flag that onSaveInstanceState saves as
            // "is_loading" is cleared; nothing here sets it again when loading starts.
            if (! loading) {
                binding.setPlaying(false);
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // 3: player ready
            if (playbackState == 3 && ! ratioLogged) {
                // The video format is read on the first ready state, e.g. a 1920 by 1080 video
                // logs "W,1920:1080".
                Format format = playerManager.getPlayer().getVideoFormat();
                String ratio = "W," + format.width
                    + ":"
                    + format.height;
                Log.d(_TAG, "Ratio: " + ratio);
                ratioLogged = true;
            }
        }
    }


    /**
     * Creates a layer, removes whatever layer is active at that point, activates the visible
     * layers again and invalidates drawingView so it repaints from the board's current elements.
     */
    public void redraw() {
        drawing.getElementManager().createLayer();
        Layer layer = drawing.getElementManager().getActiveLayer();
        drawing.getElementManager().removeLayer(layer);
        drawing.getElementManager().activateVisible();
        binding.drawingView.invalidate();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        // Passes the flag straight to the player; SyncControllerVideoView's step actions set the
        // same flag on both players.
        if (playerManager.getPlayer() != null) {
            playerManager.getPlayer().setPlayWhenReady(playWhenReady);
        }
    }


}
