/*
 * Keeps two DrawingVideoView players on one merged timeline, where each player's time is the
 * merged position plus that player's offset. A horizontal RecyclerView of 30 ms items and a range
 * seek bar both show the merged position. Scrolling the list or dragging the bar seeks both
 * players, while PlayerStateListener and positionUpdater move the list and the bar as playback
 * advances. Drag seeks are batched by seekPlayer on a Handler. attachPlayers must be called before
 * any seek, step action or setOffsets, because each of these reads both players.
 */
package com.norreto.sos.analisis.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.LogUtils;
import app.util.CoreUtils;

import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.adapters.LoadingAdapter;
import com.norreto.sos.analisis.binding.VideoControlsBinding;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class SyncControllerVideoView extends FrameLayout implements StepActions {

    /**
     * One object is both the touch listener and the scroll listener of chapterList, so a finger
     * going down marks user scrolling and the scroll events that follow become seeks.
     */
    private class ScrollTouchListener extends RecyclerView.OnScrollListener implements View.OnTouchListener {

        /**
         * True from a finger down, or while a fling settles, until the list goes idle or the
         * finger lifts; onScrolled seeks only while it is set.
         */
        private boolean userScrolling = false;


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            LogUtils.logInfo(_TAG, "onScrollStateChanged: " + newState);

            if (RecyclerView.SCROLL_STATE_IDLE == newState) {

                // At rest the first fully visible item gives the position, e.g. item 100 means
                // 3000 ms; this seek happens at once and leaves the list where it is.
                int firstVisibleItemIdx = layoutManager.findFirstCompletelyVisibleItemPosition();
                int positionMs = firstVisibleItemIdx * 30;

                seekTo(positionMs, true, true, false);

                userScrolling = false;

            } else if (RecyclerView.SCROLL_STATE_SETTLING == newState) {

                userScrolling = true;

            }

        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LogUtils.logInfo(_TAG, "onScrolled.userScrolling: " + userScrolling);

            if (userScrolling) {

                // While the user drags, seeks go through the batched path and update the seek bar
                // but do not scroll the list back.
                int firstVisibleItemIdx = layoutManager.findFirstCompletelyVisibleItemPosition();
                int positionMs = firstVisibleItemIdx * 30;

                seekTo(positionMs, false, true, false);

            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (MotionEvent.ACTION_DOWN == event.getAction()) {

                userScrolling = true;

            } else if (MotionEvent.ACTION_UP == event.getAction()) {

                userScrolling = false;
            }

            // Returning false leaves the touch to RecyclerView, so the list still scrolls.
            return false;
        }
    }

    private static final String _TAG = "SyncControllerVideoView";
    public VideoControlsBinding binding;

    private DrawingVideoView firstVideo;

    private DrawingVideoView secondVideo;

    /**
     * Milliseconds added to the merged position to get the first player's time; offsetSecond does
     * the same for the second player.
     */
    private int offsetFirst;

    private int offsetSecond;

    private LoadingAdapter adapter;

    private LinearLayoutManager layoutManager;

    private PlayerStateListener firstPlayerListener = new PlayerStateListener(0);

    private PlayerStateListener secondPlayerListener = new PlayerStateListener(1);

    /**
     * Player durations in ms, -1 until read; each is filled on that player's first ready state, or
     * by getMergeDuration while it is negative.
     */
    long duration1 = -1;

    long duration2 = -1;

    private class PlayerStateListener implements Player.EventListener {

        /**
         * 0 for the first player and 1 for the second, the same indices that getPlayer takes.
         */
        final int index;

        public PlayerStateListener(int index) {
            this.index = index;
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            LogUtils.logInfo(_TAG, "onPlayerStateChanged: { playWhenReady: " + playWhenReady + ", playbackState: " + playbackState + " }");

            // playback states: 3 ready, 4 ended
            SimpleExoPlayer currentPlayer = getPlayer(this.index);

            if (index == 0 && playbackState == 3 && duration1 <= 0) {
                currentPlayer.getCurrentPosition();
                duration1 = currentPlayer.getDuration();
            }

            if (index == 1 && playbackState == 3 && duration2 <= 0) {
                currentPlayer.getCurrentPosition();
                duration2 = currentPlayer.getDuration();
            }

            // The list is sized once, on the first state change where the merged duration is
            // known, e.g. 9000 ms gives 300 items.
            if (adapter.getItemCount() == 0) {
                long mergeDurationMs = getMergeDuration();
                if (mergeDurationMs >= 0) {
                    adapter.setItemCount((int) (mergeDurationMs / 30));

                    long positionMs = getMergePosition();
                    updateUi(positionMs, true, true);
                }
            }

            SimpleExoPlayer otherPlayer = getPlayer(index == 0 ? 1 : 0);

            // When both players have ended, or either one is not set to play, the position updates
            // stop and the loading flag is cleared.
            if (playbackState == 4 && otherPlayer.getPlaybackState() == 4) {

                handler.removeCallbacks(positionUpdater);
                binding.setLoading(false);
                return;

            } else if ((! playWhenReady) | (! otherPlayer.getPlayWhenReady())) {

                binding.setLoading(false);
                handler.removeCallbacks(positionUpdater);
                return;
            }

            // Both players want to play, so the loading flag is set, and the updater restarts 50
            // ms later only when both are ready.
            binding.setLoading(true);

            if (playbackState == 3 && otherPlayer.getPlaybackState() == 3) {

                handler.removeCallbacks(positionUpdater);
                handler.postDelayed(positionUpdater, 50);
            }
        }

    }

    private Handler handler = new Handler();

    /**
     * Refreshes the UI and reschedules itself every 200 ms while the merged position is below the
     * merged duration and both getPlayWhenReady() calls are true.
     */
    private Runnable positionUpdater = new Runnable() {

        @Override
        public void run() {

            SimpleExoPlayer player1 = getPlayer(0);
            SimpleExoPlayer player2 = getPlayer(1);

            if (player1 == null || player2 == null) {
                return;
            }

            try {
                long positionMs = getMergePosition();
                long durationMs = getMergeDuration();
                LogUtils.logInfo(_TAG, "updatePositionRunnable: { mergePosition: " + positionMs + ", mergeDuration: " + durationMs + " }");

                // Both flags are true, so each tick scrolls the list and moves the seek bar.
                updateUi(positionMs, true, true);

                // do while playing
                boolean playing = positionMs < durationMs && player1.getPlayWhenReady() && player2.getPlayWhenReady();
                if (playing) {
                    handler.removeCallbacks(positionUpdater);
                    handler.postDelayed(positionUpdater, 200);
                }

            } catch (Exception e) {
                LogUtils.logErrorToCrashlytics(_TAG, "handlerVideoPosition", e);
            }
        }

    };

    // synchronize seek operation
    private boolean seeking = false;

    /**
     * Only one batch runs at a time, guarded by the shared seeking flag that seekTo sets. Every 50
     * ms the batch reads the seek bar's current value and seeks both players to it; it ends when
     * two runs in a row read the same value, or when the view is detached or a player is missing.
     */
    private Runnable seekPlayer = new Runnable() {

        private long lastPosition = -1;

        @Override
        public void run() {

            SimpleExoPlayer player1 = getPlayer(0);
            SimpleExoPlayer player2 = getPlayer(1);

            if (isDetached() || player1 == null || player2 == null) {
                seeking = false;
                return;
            }

            long positionMs = (Long) binding.seekBar.getSelectedMinValue();
            LogUtils.logInfo(_TAG, "seekPlayerRunnable: " + positionMs + ", lastPos: " + lastPosition);
            seekPlayers(positionMs);

            if (positionMs != lastPosition) {
                handler.postDelayed(this, 50);
            } else {
                seeking = false;
            }

            lastPosition = positionMs;
        }

    };

    /**
     * Example: durations 10000 and 9000 with offsets 2000 and 0 give max(8000, 9000) = 9000 ms. A
     * negative duration, meaning the player does not know it yet, is logged and -1 is returned,
     * which callers treat as not ready.
     */
    private long getMergeDuration() {

        if (duration1 < 0) {
            duration1 = getPlayer(0).getDuration();
        }

        if (duration2 < 0) {
            duration2 = getPlayer(1).getDuration();
        }

        if (duration1 < 0 || duration2 < 0) {
            LogUtils.logException(_TAG, new RuntimeException("Unknown merge duration: { duration1Ms: " + duration1 + ", duration2Ms: " + duration2 + "}"));
            return -1;
        }

        return Math.max(duration1 - offsetFirst, duration2 - offsetSecond);
    }

    /**
     * The later of the two players sets the merged position, e.g. player times 5000 and 2500 with
     * offsets 2000 and 0 give max(3000, 2500) = 3000.
     */
    private long getMergePosition() {

        SimpleExoPlayer player1 = getPlayer(0);
        SimpleExoPlayer player2 = getPlayer(1);
        return Math.max(
            player1.getCurrentPosition() - offsetFirst,
            player2.getCurrentPosition() - offsetSecond
        );
    }

    /**
     * Returns null while no view is attached, and after releasePlayers.
     */
    private SimpleExoPlayer getPlayer(int index) {
        if (index == 0) {
            return firstVideo != null && firstVideo.getPlayerManager() != null ? firstVideo.getPlayerManager().getPlayer() : null;
        }
        return secondVideo != null && secondVideo.getPlayerManager() != null ? secondVideo.getPlayerManager().getPlayer() : null;
    }

    public SyncControllerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {

        Context context = getContext();
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                Layouts.view_controller_video,
                this,
                true
        );

        binding.setController(this);

        adapter = new LoadingAdapter();
        ScrollTouchListener listener = new ScrollTouchListener();
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        binding.chapterList.setAdapter(adapter);
        binding.chapterList.setLayoutManager(layoutManager);
        binding.chapterList.setOnTouchListener(listener);
        binding.chapterList.addOnScrollListener(listener);

        binding.seekBar.setOnSeekbarChangeListener(new com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener() {

            @Override
            public void valueChanged(Number number, boolean first) {

                LogUtils.logInfo(_TAG, "valueChanged: " + seeking);

                // Seek bar moves are ignored until both durations are known and positive.
                if (duration1 <= 0 || duration2 <= 0) {
                    return;
                }

                long positionMs = (Long) number;
                // The listener's boolean is passed as holdVideo; updatePlayer is false so the bar
                // is not written back while it is dragged, and the list scrolls to follow.
                seekTo((int) positionMs, first, false, true);
            }
        });

    }

    private boolean isDetached() {
        return ! isAttachedToWindow();
    }

    private void updateUi(long positionMs, boolean updatePlayer, boolean updateAdapter) {

        long durationMs = getMergeDuration();
        if (durationMs < 0) {
            return;
        }

        // The item count is kept at duration / 30, and a change of count forces a scroll even when
        // updateAdapter is false.
        int itemCount = (int) (durationMs / 30);

        if (adapter.getItemCount() != itemCount) {
            adapter.setItemCount(itemCount);
            updateAdapter = true;
        }

        if (updateAdapter) {

            // The item index is position / 30, clamped to the last item, e.g. 9000 ms in a
            // 300-item list gives 300, which becomes 299.
            int firstVisibleItemIndex = (int) (positionMs / 30);
            if (firstVisibleItemIndex == itemCount) {
                firstVisibleItemIndex--;
            }
            binding.chapterList.scrollToPosition(firstVisibleItemIndex);
        }

        if (updatePlayer) {
            binding.seekBar.setMaxValue(durationMs);
            binding.seekBar.setMinStartValue(positionMs);
            binding.seekBar.apply(false);
        }

        // The time text always shows the merged position, whatever the flags are.
        String timeFormat = CoreUtils.formatDuration((int) positionMs, true);
        binding.timeText.setText(timeFormat);
    }

    private void seekTo(int positionMs, boolean holdVideo, boolean updatePlayer, boolean updateAdapter) {
        LogUtils.logInfo(
            _TAG,
            "seekPlayerToPosition: { posMs: " + positionMs
                + ", isLast: " + holdVideo
                + ", updateSeekBar: " + updatePlayer
                + ", updateAdapter: " + updateAdapter
                + "}"
        );

        // holdVideo seeks at once and cancels any pending batch; otherwise a seekPlayer batch
        // starts unless one is already running, and that batch reads the seek bar itself.
        if (holdVideo) {
            handler.removeCallbacks(seekPlayer);
            seeking = false;
            seekPlayers(positionMs);

        } else if (! seeking) {
            seeking = true;
            handler.postDelayed(seekPlayer, 50);
        }

        updateUi(positionMs, updatePlayer, updateAdapter);
    }

    /**
     * Converts the merged position to each player's time and clamps it to 0..getDuration(). E.g.
     * merged 200 with offset -500 gives 0.
     */
    private void seekPlayers(long positionMs) {
        SimpleExoPlayer player1 = getPlayer(0);
        SimpleExoPlayer player2 = getPlayer(1);

        // Both players are paused before seeking, so every seek leaves the pair stopped until
        // onStepThree resumes them.
        player1.setPlayWhenReady(false);
        player2.setPlayWhenReady(false);

        long offsetPosition1 = Math.min(
            Math.max(0, positionMs + offsetFirst),
            player1.getDuration()
        );

        long offsetPosition2 = Math.min(
            Math.max(0, positionMs + offsetSecond),
            player2.getDuration()
        );

        // Example: a merged position of 1000 with offsetSecond 2000 puts the second player at 3000
        // ms.
        firstVideo.getPlayerManager().seekTo(offsetPosition1);
        secondVideo.getPlayerManager().seekTo(offsetPosition2);
    }

    public void setOffsets(int first, int second) {

        offsetFirst = first;
        offsetSecond = second;

        // New offsets change the merged position and duration at once, so the list and the bar are
        // rebuilt right away.
        updateUi(getMergePosition(), true, true);
    }

    @Override
    public void onStepOne() {

        long positionMs = getMergePosition();

        LogUtils.logInfo(_TAG, "onForwardPlayer.currentPosition: " + positionMs);

        // Moves the merged position forward by 33 ms and seeks both players at once; onFinish
        // moves back by the same amount.
        int newPositionMs = (int) (positionMs + 33);

        seekTo(newPositionMs, true, true, true);
    }

    @Override
    public void onStepTwo() {
        // onStepTwo pauses both players and onStepThree starts both; PlayerStateListener then
        // stops or restarts the position updates.
        SimpleExoPlayer sourcePlayer1 = getPlayer(0);
        SimpleExoPlayer sourcePlayer2 = getPlayer(1);
        sourcePlayer1.setPlayWhenReady(false);
        sourcePlayer2.setPlayWhenReady(false);
    }

    @Override
    public void onStepThree() {
        SimpleExoPlayer sourcePlayer1 = getPlayer(0);
        SimpleExoPlayer sourcePlayer2 = getPlayer(1);
        sourcePlayer1.setPlayWhenReady(true);
        sourcePlayer2.setPlayWhenReady(true);
    }

    @Override
    public void onFinish() {

        long positionMs = getMergePosition();

        LogUtils.logInfo(_TAG, "onRewindPlayer.currentPosition: " + positionMs);

        int newPositionMs = (int) (positionMs - 33);
        seekTo(newPositionMs, true, true, true);
    }

    /**
     * Removes this view's listeners and drops the references; the players stay with their
     * DrawingVideoView and are not released here.
     */
    public void releasePlayers() {

        SimpleExoPlayer source1 = getPlayer(0);
        if (source1 != null) {
            source1.removeListener(firstPlayerListener);
        }

        SimpleExoPlayer source2 = getPlayer(1);
        if (source2 != null) {
            source2.removeListener(secondPlayerListener);
        }

        firstVideo = null;
        secondVideo = null;
    }

    public void release() {
        releasePlayers();
        // release also stops the periodic position updates.
        handler.removeCallbacks(positionUpdater);
    }

    /**
     * Both views must already have a player, because the listeners are added without null checks;
     * these listeners are what size the list once the durations are known.
     */
    public void attachPlayers(DrawingVideoView first, DrawingVideoView second) {
        firstVideo = first;
        secondVideo = second;

        SimpleExoPlayer source1 = getPlayer(0);
        SimpleExoPlayer source2 = getPlayer(1);
        source1.addListener(firstPlayerListener);
        source2.addListener(secondPlayerListener);

    }

}
