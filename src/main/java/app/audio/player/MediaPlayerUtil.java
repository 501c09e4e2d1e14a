/*
 * Plays one audio source per instance. start() creates a MediaPlayer and prepares it
 * asynchronously; onPrepared begins playback, reports START and schedules a task that reports
 * progress every 500 ms while playing. On completion it reports a final position equal to the
 * duration, then STOP, then releases the player, which reports RELEASE. Each event goes to all
 * registered listeners with the data source as identifier. The Handler binds to the constructing
 * thread, so that thread needs a Looper and runs the position callbacks.
 */
package app.audio.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayerUtil implements MediaPlayer.OnPreparedListener {
    private MediaPlayer player = null;
    private String dataSource;
    /**
     * addListener keeps this free of duplicates.
     */
    private List<PlayerListener> listeners = new ArrayList<>(2);
    /**
     * Set in onPrepared and cleared in release; while false, the position task stops rescheduling
     * itself.
     */
    private boolean playing = false;
    private Handler handler;

    public MediaPlayerUtil(String audioPath) {
        dataSource = audioPath;
        handler = new Handler();
    }

    private enum PlayerEvent {
        START,
        STOP,
        ERROR,
        RELEASE,
        POSITION
    }

    /**
     * Only POSITION uses params, as position then total. An exception from one listener is logged
     * and does not stop delivery to the rest.
     */
    private void dispatchEvent(PlayerEvent event, Object... params) {
        for (PlayerListener l : listeners) {
            try {
                switch (event) {
                    case START:
                        l.onStart(dataSource);
                        break;
                    case STOP:
                        l.onStop(dataSource);
                        break;
                    case ERROR:
                        l.onError(dataSource);
                        break;
                    case RELEASE:
                        l.onRelease(dataSource);
                        break;
                    case POSITION:
                        l.onPosition((Integer) params[0], (Integer) params[1]);
                }
            } catch (Exception ex) {
                Log.e("MediaPlayerUtil", "onPosition exception", ex);
            }
        }
    }

    public void addListener(PlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * A restart discards any previous player without stop() and without a RELEASE event, and
     * cancels its pending position task.
     */
    public void start() {
        if (player != null) {
            player.release();
            player = null;
            handler.removeCallbacks(positionTask);
        }
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            player.setDataSource(dataSource);
            player.setOnPreparedListener(this);
            // Returns at once; playback starts later in onPrepared.
            player.prepareAsync();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    int total = mp.getDuration();
                    dispatchEvent(PlayerEvent.POSITION, total, total);
                    dispatchEvent(PlayerEvent.STOP);
                    release();
                }
            });
        } catch (IOException e) {
            // A bad data source frees the new player and reports ERROR, so no START follows.
            e.printStackTrace();
            player.release();
            player = null;
            dispatchEvent(PlayerEvent.ERROR);
        }
    }

    public void seekTo(int pos) {
        if (player != null) {
            // pos is a percentage of the duration: for a 180000 ms track, pos 25 seeks to 180000 *
            // 25 / 100 = 45000 ms.
            int value = player.getDuration() * pos / 100;
            player.seekTo(value);
        }
    }

    /**
     * Called with no player, this only logs. Otherwise listeners get RELEASE while the player
     * field is already null.
     */
    public void release() {
        if (player == null) {
            Log.e("MediaPlayerUtil", "MediaPlayer is null.");
            return;
        }
        player.stop();
        player.release();
        player = null;
        dispatchEvent(PlayerEvent.RELEASE);
        playing = false;
        handler.removeCallbacks(positionTask);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        dispatchEvent(PlayerEvent.START);
        playing = true;
        // The first progress report comes 50 ms after playback starts.
        handler.postDelayed(positionTask, 50);
    }

    private Runnable positionTask = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once the player is gone or no longer playing.
            if (player != null && player.isPlaying()) {
                int position = player.getCurrentPosition();
                int total = player.getDuration();
                dispatchEvent(PlayerEvent.POSITION, position, total);
                if (playing) handler.postDelayed(positionTask, 500);
            }
        }
    };

    public interface PlayerListener {
        void onStart(String player);

        void onStop(String player);

        void onError(String player);

        void onRelease(String player);

        void onPosition(int position, int total);
    }
}
