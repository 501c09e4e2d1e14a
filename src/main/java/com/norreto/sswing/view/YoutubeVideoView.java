/*
 * Wraps a YouTube player fragment as a VideoPlayer and forwards its lifecycle to the app's
 * listeners. init() must run first: the success callback stores the player, attaches the state and
 * playback listeners, and then fires onVideoViewInit and onReady. loadVideo() records a start
 * offset that the onLoaded callback applies once. While the video plays, progressTask polls the
 * position on a Handler to report the half-way point, and the optional stop-on-half rule pauses or
 * stops playback there. The player, the start offset and the stop-on-half flag are shared between
 * the public methods, the player callbacks and the polling task.
 */
package com.norreto.sswing.view;

import android.os.Handler;
import android.util.Log;

import app.common.util.LogUtils;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.norreto.sos.core.android.view.videoview.VideoPlayer;
import com.norreto.sos.core.android.view.videoview.VideoViewInitListener;
import com.norreto.sos.core.android.view.videoview.VideoViewListener;

public class YoutubeVideoView implements VideoPlayer {

    /**
     * Stays null until initialization succeeds with wasRestored false, so every method that checks
     * it does nothing before then.
     */
    private YouTubePlayer player;
    private YouTubePlayerSupportFragment youTubeProvider;
    private VideoViewInitListener initListener;
    private VideoViewListener videoViewListener;
    /**
     * A pending start offset in seconds, applied and cleared by onLoaded.
     */
    private Integer startSeconds;
    private boolean adPlaying;

    private boolean stopOnHalf = false;
    /**
     * Created on the constructing thread's Looper, so progressTask runs on that thread.
     */
    private Handler handler = new Handler();

    public YoutubeVideoView(YouTubePlayerSupportFragment youtubePlayerView) {
        this.youTubeProvider = youtubePlayerView;

    }

    @Override
    public void pause() {
        if(player != null) {
            player.pause();
        }
        // Stops polling right away instead of waiting for the onPaused callback.
        handler.removeCallbacks(progressTask);
    }

    @Override
    public void play() {
        if(player != null) {
            player.play();
        }
    }

    @Override
    public void loadVideo(String videoId, String videoUrl, Integer startSeconds) {
        player.loadVideo(videoId);
        if(startSeconds == null && videoUrl != null) {
            String percentageString = videoUrl.toLowerCase();
            int pos = percentageString.indexOf("t=");
            if (pos > 0) {
                pos += 2;
                int end = pos;
                while (end < percentageString.length() && Character.isDigit(percentageString.charAt(end))) {
                    end++;
                }
                // Having no digits after "t=" leaves the offset null, and the video then starts
                // from the beginning.
                if (end > pos) {
                    String timeStr = percentageString.substring(pos, end);
                    // A digit run too long for an int throws here; the error is logged and
                    // recorded to Crashlytics, and the offset stays null.
                    try {
                        startSeconds = Integer.parseInt(timeStr);
                    } catch (NumberFormatException e) {
                        Log.e("YoutubeVideoView", "Error al obtener la marca de tiempo de: " + timeStr);
                        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }
        }
        // The offset is stored after loadVideo has been called and is used only when the player
        // later reports onLoaded.
        this.startSeconds = startSeconds;
    }

    @Override
    public void init() {
        youTubeProvider.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationSuccess(
                    YouTubePlayer.Provider provider, YouTubePlayer videoPlayer, boolean wasRestored) {

                // On a restored initialization the player field and the listeners are left unset,
                // and neither onVideoViewInit nor onReady fires.
                if (!wasRestored) {
                    player = videoPlayer;

                    player.getFullscreenControlFlags();

                    player.addFullscreenControlFlag(1);

                    // The fullscreen callback's flag is the value stored as adPlaying, which
                    // isAdPlaying returns.
                    player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                        @Override
                        public void onFullscreen(boolean loaded) {
                            adPlaying = loaded;
                        }
                    });
                    player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                        @Override
                        public void onAdStarted() {
							/* Called when the player starts to play an advertisement. */
                            LogUtils.logInfo("YoutubeVideoView", "onAdStarted");
                        }

                        @Override
                        public void onVideoEnded() {
                            LogUtils.logInfo("YoutubeVideoView", "onVideoEnded");
                            videoViewListener.onFinished();
                        }

                        @Override
                        public void onLoaded(String s) {
                            LogUtils.logInfo("YoutubeVideoView", "onLoaded: " + s);
                            // Converts seconds to milliseconds (90 becomes 90000) and clears the
                            // offset, so a later onLoaded does not seek again.
                            if (startSeconds != null && startSeconds > 0) {
                                player.seekToMillis(startSeconds * 1000);
                                startSeconds = null;
                            }
                            if (videoViewListener != null) {
                                videoViewListener.onPageLoaded();
                            }

                        }


                        @Override
                        public void onVideoStarted() {
                            LogUtils.logInfo("YoutubeVideoView", "onVideoStarted");


                        }

                        @Override
                        public void onLoading() {
                            LogUtils.logInfo("YoutubeVideoView", "onLoading");
                        }

                        @Override
                        public void onError(YouTubePlayer.ErrorReason errorReason) {
                            LogUtils.logExceptionMessage("YoutubeVideoView", new RuntimeException("onError: " + errorReason.name()));
                            if (videoViewListener != null) {
                                videoViewListener.onError(errorReason.name(), true);
                            }
                        }
                    });


                    player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                        @Override
                        public void onPlaying() {
                            LogUtils.logInfo("YoutubeVideoView", "onPlaying");
                            handler.removeCallbacks(progressTask);
                            // The first progress check runs 50 ms after playback starts; removing
                            // the task first keeps only one pending copy.
                            handler.postDelayed(progressTask, 50);
                            if (videoViewListener != null) {
                                videoViewListener.onPlay();
                            }
                        }

                        @Override
                        public void onStopped() {
                            LogUtils.logInfo("YoutubeVideoView", "onStopped");
                            handler.removeCallbacks(progressTask);

                        }

                        @Override
                        public void onBuffering(boolean buffering) {
                            LogUtils.logInfo("YoutubeVideoView", "onBuffering: " + buffering);
                        }

                        @Override
                        public void onPaused() {
                            LogUtils.logInfo("YoutubeVideoView", "onPaused");
                            handler.removeCallbacks(progressTask);

                        }

                        @Override
                        public void onSeekTo(int progress) {
                            LogUtils.logInfo("YoutubeVideoView", "onSeekTo: " + progress);
                            // Integer division: for a duration of 125001 ms the half mark is 62500
                            // ms. A seek at or past that point reports half time at once, without
                            // waiting for the next poll.
                            boolean halfReached = progress >= videoPlayer.getDurationMillis() / 2;
                            if (halfReached && videoViewListener != null) {
                                videoViewListener.onHalfTimeReached();
                            }
                            // A half-way seek only pauses here, whereas the polling task calls
                            // stop(), which also rewinds to zero.
                            if (halfReached && stopOnHalf) {
                                player.pause();
                            }
                        }
                    });


                    // Both listeners are told only after every player listener has been attached.
                    if (initListener != null) {
                        initListener.onVideoViewInit();
                    }
                    if (videoViewListener != null) {
                        videoViewListener.onReady();
                    }
                }

            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                LogUtils.logExceptionMessage("YoutubeVideoView", new RuntimeException("onInitializationFailure: " + result.name()));

                videoViewListener.onError(result.name(), true);
            }
        });

    }


    @Override
    public int getCurrentPositionMs() {
        try {
            // Returns -1 when there is no player yet or when the player throws, so callers must
            // treat negative values as unknown.
            return (player != null) ? player.getCurrentTimeMillis() : -1;
        } catch (Exception e) {
            LogUtils.logExceptionMessage("YoutubeVideoView", e);
            return -1;
        }

    }

    public boolean isAdPlaying() {
        return adPlaying;
    }

    public void setMuted(boolean wasMuted) {
        player.setFullscreen(wasMuted);
    }


    @Override
    public void setOnInitVideoViewListener(VideoViewInitListener videoViewListener) {
        this.initListener = videoViewListener;
    }


    @Override
    public void setStopOnHalf(boolean stop) {
        stopOnHalf = stop;
    }


    /**
     * Runs on the handler's thread. It reposts itself every 200 ms only while player.isPlaying() is
     * true. Otherwise polling stops until the next playing callback.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {

            if(player == null) {
                return;
            }

            try{
                // The same half-way test as onSeekTo, run on each poll, so onHalfTimeReached fires
                // on every poll at or past the half mark while the video keeps playing.
                boolean halfReached = player.getCurrentTimeMillis() >= player.getDurationMillis() / 2;
                if(halfReached){
                    if (videoViewListener != null) {
                        videoViewListener.onHalfTimeReached();
                    }
                    if (stopOnHalf) {
                        stop();
                    }
                }

                // The 200 ms reschedule happens only while isPlaying() is true. If stop() paused
                // the player, the task lapses here.
                if(player.isPlaying()) {
                    handler.removeCallbacks(progressTask);
                    handler.postDelayed(progressTask, 200);
                }
            }catch (Exception e) {
                LogUtils.logExceptionMessage("YoutubeVideoView", e);
            }
        }
    };

    @Override
    public void setVideoViewListener(VideoViewListener videoViewListener) {
        this.videoViewListener = videoViewListener;
    }

    @Override
    public void setStopOnPosition(int progress) {
        // no se hace nada
    }

    @Override
    public void stop() {
        if(player != null) {
            player.pause();
            player.seekToMillis(0);
        }
        // Cancels any pending poll after the rewind.
        handler.removeCallbacks(progressTask);
    }
}
