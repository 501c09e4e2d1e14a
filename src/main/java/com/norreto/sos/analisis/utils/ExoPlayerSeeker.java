/*
 * Throttles seeks on the player owned by a PlayerManager. Intermediate seekTo() calls only store
 * the target and, if no run is pending, post seekRunnable 100 ms later. The runnable seeks to the
 * latest target and reposts itself until the target stays the same across two runs. A final call
 * cancels any pending run and seeks at once. Playback can be paused before each seek. release()
 * sets the handler to null, so seekTo() must not be called after it.
 */
package com.norreto.sos.analisis.utils;

import android.os.Handler;

import app.common.util.LogUtils;
import com.norreto.sos.analisis.player.PlayerManager;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class ExoPlayerSeeker {

    private PlayerManager playerHost;
    private boolean pauseOnSeek = false;
    /**
     * Built with no Looper argument, it attaches to the looper of the constructing thread, so the
     * seeker must be created on a thread that has one.
     */
    private Handler handler = new Handler();
    /**
     * Stops more than one runnable from being posted. It is true from posting until the runnable
     * stops rescheduling, or until a final seek or release() clears it.
     */
    private boolean seekScheduled = false;
    private long position;

    public ExoPlayerSeeker(PlayerManager playerHost, boolean pauseOnSeek) {
        this.playerHost = playerHost;
        this.pauseOnSeek = pauseOnSeek;
    }

    public void release() {
        handler.removeCallbacks(seekRunnable);
        handler = null;
        seekScheduled = false;
    }

    private Runnable seekRunnable = new Runnable() {

        // Lives inside the runnable and starts at -1, so the first run always reposts. With a
        // target of 3000, run one seeks and reposts (3000 != -1). Run two sees 3000 again and
        // clears the flag.
        private long lastPosition = -1;

        @Override
        public void run() {
            SimpleExoPlayer player = playerHost.getPlayer();
            // With no player, the chain stops and the flag drops, so the next intermediate
            // seekTo() can schedule again.
            if (player == null) {
                seekScheduled = false;
                return;
            }

            LogUtils.logInfo("ExoPlayerSeeker","seekPlayerRunnable: " + position + ", lastPos: " + lastPosition);

            if( pauseOnSeek)
                player.setPlayWhenReady(false);
            playerHost.seekTo(position);
            if ( position!=lastPosition) {
                // Keep scheduled while target and last position aren't equal ...
                handler.postDelayed(this, 100);
            }
            else
                seekScheduled = false;

            lastPosition = position;
        }
    };

    public void seekTo(int posMs, boolean isLast) {

        LogUtils.logInfo("ExoPlayerSeeker","seekPlayerToPosition: { posMs: " + posMs + " , isLast: " + isLast + " }");

        // Written before the branch so a pending runnable picks up the newest target on its next
        // run.
        position = posMs;
        if ( isLast ) {
            handler.removeCallbacks(seekRunnable);
            seekScheduled = false;

            SimpleExoPlayer player = playerHost.getPlayer();
            if (player == null) {
                LogUtils.logExceptionMessage("ExoPlayerSeeker", new RuntimeException("seekPlayerToPosition but player is null"));
                return;
            }

            if( pauseOnSeek)
                player.setPlayWhenReady(false);

            playerHost.seekTo(position);
        } else {
            if (!seekScheduled) {
                seekScheduled = true;
                handler.postDelayed(seekRunnable, 100);
            }
        }
    }
}
