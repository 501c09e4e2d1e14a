/*
 * Wraps one ExoPlayer instance bound to a zoomable video view and picks a media source by the
 * URI's content type. Positions and clip bounds are scaled by a playback speed factor. The
 * constructor builds the player, attaches listeners that log events and timestamp buffering and
 * ready states, then hands the player to the view. speed is 0 until load() or loadClip() runs, so
 * those calls must come before getPosition() or seekTo(). release() nulls the player, so methods
 * that touch it must not run afterwards.
 */
package com.norreto.sos.analisis.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.jalsavex.video_pizarra.ZoomableExoPlayerView;

import app.common.util.LogUtils;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

public final class PlayerManager {

    /**
     * Built once in the constructor and reused by every load() and loadClip().
     */
    private final DataSource.Factory dataSourceFactory;
    /**
     * Ratio between player time and the positions this class exposes. Positions are divided by it
     * when read and multiplied by it when seeking.
     */
    private float speed;
    private long bufferingStartMillis;
    private long readyAtMillis;
    private SimpleExoPlayer player;

    public PlayerManager(ZoomableExoPlayerView videoView) {

        Context context = videoView.getContext();
        dataSourceFactory = new DefaultDataSourceFactory(
                context, Util.getUserAgent(context, "SOSTicket"));

        player = new SimpleExoPlayer.Builder(context).build();
        // Every callback logs its arguments. Only onPlayerStateChanged() also records state
        // timestamps.
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                LogUtils.logInfo("PlayerManager", "onTimelineChanged: { timeline: " +
                        timeline + ", manifest: " + manifest + ", reason: " + reason + " }");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                LogUtils.logInfo("PlayerManager", "onTracksChanged: { trackGroups: " +
                        trackGroups + ", trackSelections: " + trackSelections + " }");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                LogUtils.logInfo("PlayerManager", "onPlaybackParametersChanged: { playbackParameters: "
                        + playbackParameters + " }");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                LogUtils.logInfo("PlayerManager", "onLoadingChanged: { isLoading: " + isLoading + " }");
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                LogUtils.logInfo("PlayerManager", "onPositionDiscontinuity: { reason: " + reason + " }");
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                LogUtils.logErrorWithStack("PlayerManager", "onPlayerError", error);
            }

            @Override
            public void onSeekProcessed() {
                LogUtils.logInfo("PlayerManager", "onSeekProcessed()");
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                LogUtils.logInfo("PlayerManager", "onShuffleModeEnabledChanged: { shuffleModeEnabled: "
                        + shuffleModeEnabled + " }");
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                LogUtils.logInfo("PlayerManager", "onRepeatModeChanged: { repeatMode: " + repeatMode + " }");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                LogUtils.logInfo("PlayerManager", "onPlayerStateChanged: { playWhenReady: " +
                        playWhenReady + ", playbackState: " + playbackState + " }");
                // Idle and ended states leave both timestamps unchanged.
                if (Player.STATE_BUFFERING == playbackState) {
                    bufferingStartMillis = System.currentTimeMillis();
                } else if (Player.STATE_READY == playbackState) {
                    readyAtMillis = System.currentTimeMillis();
                }
            }
        });
        player.addVideoListener(new VideoListener() {

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
                LogUtils.logInfo("PlayerManager", "onSurfaceSizeChanged: width: " + width + ", height: " + height + " }");
            }

            @Override
            public void onRenderedFirstFrame() {
                LogUtils.logInfo("PlayerManager", "onRenderedFirstFrame()");
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                LogUtils.logInfo("PlayerManager", "onVideoSizeChanged: { width: " +
                        width + ", height: " + height + ", unappliedRotationDegrees: " +
                        unappliedRotationDegrees + ", pixelWidthHeightRatio: " + pixelWidthHeightRatio + " }");
            }
        });
        // The view receives the player only after both listeners are attached.
        videoView.setPlayer(player);
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public int getPosition() {
        // Example: at speed 2 with the player at 10000 ms, this returns 5000.
        return (int) (player.getCurrentPosition() / speed);
    }

    public void load(Uri uri) {
        // The factor is reset to 1, so positions map one to one for a plain load.
        speed = 1.0f;
        MediaSource mediaSource = createMediaSource2(uri, dataSourceFactory);
        player.prepare(mediaSource);
    }

    public static MediaSource createMediaSource2(Uri uri, DataSource.Factory dataSourceFactory) {
        // The type is inferred from the URI's extension. Example: ".m3u8" gives HLS, ".mpd" gives
        // DASH, and an unrecognised extension gives TYPE_OTHER, which is played progressively.
        @C.ContentType int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default: {
                // Reached only for a content type outside the four handled cases.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    public void loadClip(Uri uri, long startMs, long endMs, float speed) {
        // The speed is applied before the source is built, so the clip bounds below use the new
        // factor.
        setSpeed(speed);
        MediaSource mediaSource = createMediaSource2(uri, dataSourceFactory);
        // ClippingMediaSource takes microseconds, so milliseconds are multiplied by 1000 and then
        // by speed. Example: startMs 2000, endMs 5000 and speed 0.5 give 1,000,000 to 2,500,000
        // µs.
        ClippingMediaSource clipped = new ClippingMediaSource(mediaSource, (long) (1000 * startMs * speed), (long) (1000 * endMs * speed));
        player.prepare(clipped);
    }

    public void release() {
        // The null check lets release() be called more than once.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void seekTo(long position) {
        LogUtils.logInfo("PlayerManager", "seekPlayerTo: " + position);
        // Example: position 5000 at speed 2 seeks the player to 10000 ms.
        player.seekTo((long) (position * speed));
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        // Only the speed is set, and pitch keeps the default of PlaybackParameters.
        PlaybackParameters playbackParameters = new PlaybackParameters(this.speed);
        player.setPlaybackParameters(playbackParameters);
    }

}
