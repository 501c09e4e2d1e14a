/*
 * A player host with no video service: its view is an empty FrameLayout, and initialize only
 * rejects a blank key. It answers on the main thread, always with wasRestored false, and hands the
 * same StandInPlayer to every later initialize. The position is counted from the uptime clock with
 * no end, so unlike the real player it never calls onVideoEnded or onBuffering.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Replacement of the YouTube Android Player API's YouTubePlayerSupportFragment, written for this
 * app: a player stand-in with no video service. initialize() hands over a player (or fails for an
 * empty developer key); the player keeps the loaded video, its position (advancing with the clock
 * while playing) and its fullscreen state, and reports each change to its listeners on the main
 * thread. It knows no video's length: getDurationMillis is 0, as the real player's is before a
 * video's metadata arrives.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private final Handler main = new Handler(Looper.getMainLooper());
    private StandInPlayer player;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        main.post(() -> {
            if (developerKey == null || developerKey.trim().isEmpty()) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                return;
            }
            if (player == null) {
                player = new StandInPlayer();
            }
            listener.onInitializationSuccess(this, player, false);
        });
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.pause();
        }
        super.onDestroy();
    }

    private class StandInPlayer implements YouTubePlayer {
        private String videoId;
        private boolean playing;
        private long positionMs;
        private long playingSince;
        private boolean fullscreen;
        private int fullscreenControlFlags;
        private OnFullscreenListener fullscreenListener;
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;

        @Override
        public void loadVideo(String id) {
            playing = false;
            positionMs = 0;
            videoId = id;
            main.post(() -> {
                if (stateListener != null) {
                    stateListener.onLoading();
                }
                if (id == null || id.trim().isEmpty()) {
                    if (stateListener != null) {
                        stateListener.onError(ErrorReason.NOT_PLAYABLE);
                    }
                    return;
                }
                if (stateListener != null) {
                    stateListener.onLoaded(id);
                }
                play();
            });
        }

        @Override
        public void play() {
            if (videoId == null || playing) {
                return;
            }
            boolean fromStart = positionMs == 0;
            playing = true;
            playingSince = SystemClock.uptimeMillis();
            main.post(() -> {
                if (fromStart && stateListener != null) {
                    stateListener.onVideoStarted();
                }
                if (playbackListener != null) {
                    playbackListener.onPlaying();
                }
            });
        }

        @Override
        public void pause() {
            if (!playing) {
                return;
            }
            positionMs = getCurrentTimeMillis();
            playing = false;
            main.post(() -> {
                if (playbackListener != null) {
                    playbackListener.onPaused();
                }
            });
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public int getCurrentTimeMillis() {
            long now = positionMs + (playing ? SystemClock.uptimeMillis() - playingSince : 0);
            return (int) now;
        }

        @Override
        public int getDurationMillis() {
            return 0;
        }

        @Override
        public void seekToMillis(int milliSeconds) {
            positionMs = Math.max(0, milliSeconds);
            playingSince = SystemClock.uptimeMillis();
            main.post(() -> {
                if (playbackListener != null) {
                    playbackListener.onSeekTo(milliSeconds);
                }
            });
        }

        @Override
        public void setFullscreen(boolean full) {
            if (fullscreen == full) {
                return;
            }
            fullscreen = full;
            main.post(() -> {
                if (fullscreenListener != null) {
                    fullscreenListener.onFullscreen(full);
                }
            });
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public int getFullscreenControlFlags() {
            return fullscreenControlFlags;
        }

        @Override
        public void addFullscreenControlFlag(int controlFlag) {
            fullscreenControlFlags |= controlFlag;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }
    }
}
