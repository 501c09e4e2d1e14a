/*
 * Drives a video player's timeline controls: a range seek bar, a horizontal list whose items each
 * stand for 30 ms of playback, hold-to-step buttons, and tappable mark icons laid over the bar.
 * Input from the seek bar, list scrolling and buttons goes into seekPlayerToPosition, which seeks
 * at once on a final value or throttles intermediate values through seekPlayerRunnable, then
 * redraws the controls via updateTimeline. While the player plays, updatePositionRunnable polls
 * the position on the handler, keeps it inside the minPosition/maxPosition window and pauses at a
 * selected mark. setDrawingVideoView has to be called before the player-dependent methods, because
 * it registers the listener that learns the duration once the player is ready and then replays any
 * pending seek or marks.
 */
package com.norreto.sos.analisis.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.AndroidUtils;
import app.common.util.LogUtils;

import com.norreto.sos.analisis.DrawableIds;
import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.adapters.LoadingAdapter;
import com.norreto.sos.analisis.binding.VideoControlsBinding;
import com.norreto.sos.analisis.player.PlayerManager;

import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements StepActions as one-frame steps of 33 ms, pause and play; all timed work runs on one
 * Handler, so stopUpdates can cancel every scheduled loop.
 */
public class ControllerVideoView extends FrameLayout implements StepActions {

    /**
     * Delay used to throttle seeks and to back off from marks. It is static, so all instances
     * share it, and onRenderedFirstFrame tunes it from measured seek latency, never letting it
     * fall below 20 ms once adjusted.
     */
    private static int seekSleepMs = 50;

    /**
     * Built with no arguments, so it posts to the looper of the thread that constructs the view.
     */
    private Handler handler = new Handler();
    private LinearLayoutManager layoutManager;
    /**
     * True while a finger or fling drives the chapter list; it keeps paused-state updates from
     * moving the list under the user.
     */
    private boolean userIsScrolling = false;
    public VideoControlsBinding binding;

    private LoadingAdapter adapter;

    private DrawingVideoView drawingVideoView;
    /**
     * Playback length in ms, -1 until the player first reports ready; several methods treat zero
     * or below as not loaded yet.
     */
    long duration = -1;
    /**
     * minPosition and maxPosition bound the playable window; a maxPosition of zero or less means
     * no upper bound, and the seek bar then ends at duration.
     */
    long minPosition;
    long maxPosition;

    /**
     * Seek requested through seekTo before the duration was known; replayed on the first ready
     * state if positive.
     */
    private int pendingPosition = -1;
    /**
     * Poll period while playing; shortened at load time when the seek bar has fewer pixels than
     * the video has milliseconds.
     */
    private int updateIntervalMs = 500;

    /**
     * Wall-clock time of the last seek, or 0; onRenderedFirstFrame uses it to measure seek
     * latency.
     */
    long seekStartTime = 0;

    /**
     * Called with every position shown in the time text, whether it came from playback, seeking or
     * scrolling.
     */
    public interface SeekListener {
        void onSeek(long positionMs);
    }

    SeekListener seekListener;

    /**
     * Playback polling loop: reads the position, redraws the seek bar and time text without
     * scrolling the list, enforces the window and the mark stop, then reschedules itself only
     * while playing and before the end.
     */
    private Runnable updatePositionRunnable = new Runnable() {
        @Override
        public void run() {
            SimpleExoPlayer p = getExoPlayer();
            if (p == null) {
                return;
            }
            try {
                long pos = p.getCurrentPosition();
                long duration = p.getDuration();

                LogUtils.logInfo("ControllerVideoView", "updatePositionRunnable: { pos: " + pos +
                        ", duration: " + duration + " }");
                updateTimeline(pos, true, false);
                // Positions before the window are pulled forward to minPosition.
                if (pos < minPosition) {
                    p.seekTo(minPosition);
                }
                // Reaching maxPosition pauses and pins the player there.
                if (maxPosition > 0 && pos >= maxPosition) {
                    p.setPlayWhenReady(false);
                    p.seekTo(maxPosition);
                }
                // The 50 ms lead lets playback stop on a mark that would fall between polls; with
                // a mark at 4000, a poll at 3960 already stops.
                if (markPositionMs >= 0 && pos + 50 >= markPositionMs) {
                    p.setPlayWhenReady(false);
                    p.seekTo(markPositionMs);
                    resetMarkIcons();
                }
                if (pos < duration && p.getPlayWhenReady()) {
                    // Removing first keeps a single copy of the loop queued.
                    handler.removeCallbacks(updatePositionRunnable);
                    int millis = updateIntervalMs;
                    // Shortens the next wait so the poll lands on the mark: interval 500, pos
                    // 10000 and mark 10200 give a 200 ms delay.
                    if (markPositionMs >= 0 && pos + updateIntervalMs > markPositionMs) {
                        millis = (int)(markPositionMs - pos);
                    }
                    handler.postDelayed(updatePositionRunnable, millis);
                    LogUtils.logInfo("ControllerVideoView", "updatePositionRunnable: { delayMillis: " + millis + " }");
                }
            } catch (Exception e) {
                LogUtils.logErrorWithStack("ControllerVideoView", "updatePositionRunnable", e);
            }
        }
    };

    private boolean isSeekScheduled = false;

    /**
     * Throttled seek loop for intermediate drag values: each run seeks to the seek bar's current
     * value and re-posts itself after seekSleepMs until two consecutive runs read the same value,
     * then clears isSeekScheduled so seekPlayerToPosition can schedule it again.
     */
    private Runnable seekPlayerRunnable = new Runnable() {
        private long lastPosition = -1;
        @Override
        public void run() {
            // Without a window or player, clear the flag so a later drag can restart the loop.
            if (isNotAttached() || getExoPlayer() == null) {
                isSeekScheduled = false;
                return;
            }
            // Reads the bar's live value rather than the value that scheduled the run, so the
            // latest drag position wins.
            long pos = (Long) binding.seekBar.getSelectedMinValue();
            LogUtils.logInfo("ControllerVideoView", "seekPlayerRunnable: " + pos +
                    ", lastPos: " + lastPosition);
            // Marks the seek start for the latency measurement in onRenderedFirstFrame.
            seekStartTime = System.currentTimeMillis();
            getExoPlayer().setPlayWhenReady(false);
            drawingVideoView.getPlayerManager().seekTo(pos);
            if (pos != lastPosition) {
                handler.postDelayed(this, seekSleepMs);
            } else {
                isSeekScheduled = false;
            }
            lastPosition = pos;
        }

    };

    /**
     * onShowPress fires once a press has been held briefly without moving, so holding the button
     * starts a continuous 33 ms backward step; lifting the finger stops it through the touch
     * listener.
     */
    private GestureDetector.OnGestureListener rewindBackwardGesture = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public void onShowPress(MotionEvent e) {
            Log.d("ControllerVideoView", "onShowPress: " + e.toString());
            startRewind(-33);
        }
    };

    private GestureDetector.OnGestureListener rewindForwardGesture = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public void onShowPress(MotionEvent e) {
            Log.d("ControllerVideoView", "onShowPress: " + e.toString());
            startRewind(33);
        }
    };

    /**
     * Step applied on each rewind tick; 0 ends the loop.
     */
    private int rewindOffsetMs = 0;

    /**
     * Hold-to-step loop: every 50 ms moves the position by rewindOffsetMs, clamped to minPosition,
     * maxPosition and duration, and re-posts itself until stopRewind sets the offset to 0.
     */
    private Runnable rewindRunnable = new Runnable() {
        @Override
        public void run() {
            SimpleExoPlayer p = getExoPlayer();
            if (p == null) {
                return;
            }
            try {
                long pos = p.getCurrentPosition();

                LogUtils.logInfo("ControllerVideoView", "rewindForwardRunnable: { pos: " + pos +
                        ", duration: " + p.getDuration() + ", rewindOffsetMs: " + rewindOffsetMs + " }");
                if (rewindOffsetMs != 0) {
                    long newPos = pos + rewindOffsetMs;
                    if (newPos < minPosition) {
                        newPos = minPosition;
                    }
                    if (maxPosition > 0 && newPos > maxPosition) {
                        newPos = maxPosition;
                    }
                    if (newPos > duration) {
                        newPos = duration;
                    }
                    // Goes through seekTo so the seek bar, list and time text follow each step.
                    seekTo((int)newPos);
                    handler.removeCallbacks(rewindRunnable);
                    handler.postDelayed(rewindRunnable, 50);
                }
            } catch (Exception e) {
                LogUtils.logErrorWithStack("ControllerVideoView", "rewindPlayerRunnable", e);
            }
        }

    };

    public ControllerVideoView(Context context) {
        super(context);
        initView();
    }

    public ControllerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Mark positions in ms; marks outside the current window stay in the list but addMarkView
     * draws no icon for them.
     */
    private List<Integer> timelineMarks = new ArrayList<>();

    /**
     * Position of the tapped mark, or -1; cleared by resetMarkIcons and rebuildMarkViews.
     */
    private int markPositionMs = -1;

    /**
     * Set when marks arrive before the duration is known, so they are laid out on the first ready
     * state.
     */
    private boolean marksPending = false;

    /**
     * Tapping a mark highlights it and moves playback there: if the mark lies ahead, play resumes
     * and updatePositionRunnable pauses on it; if behind, checkMarkRendered seeks back; if equal,
     * the highlight is cleared at once.
     */
    private View.OnClickListener markClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears any earlier highlight and selection before this mark is selected.
            resetMarkIcons();
            markPositionMs = (Integer)v.getTag();
            ((ImageView)v).setImageResource(DrawableIds.ic_timeline_mark_green);
            SimpleExoPlayer p = getExoPlayer();
            if (p == null) {
                LogUtils.logExceptionMessage("ControllerVideoView", new RuntimeException("Player is null"));
                return;
            }
            long pos = p.getCurrentPosition();
            if (markPositionMs > pos) {
                p.setPlayWhenReady(true);
            } else if (markPositionMs < pos) {
                checkMarkRendered(p);
            } else {
                resetMarkIcons();
            }
        }
    };

    /**
     * Long press deletes a mark. The tag is a boxed Integer, so remove uses the remove(Object)
     * overload and deletes the matching value, not an index.
     */
    private View.OnLongClickListener markLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            Integer pos = (Integer)view.getTag();
            if (timelineMarks.remove(pos)) {
                binding.overlayLayout.removeView(view);
                return true;
            }
            return false;
        }
    };

    /**
     * Icon edge of 24 dp in pixels; addMarkView centres icons on their position using half of it.
     */
    int markSize = AndroidUtils.dpToPx(getContext(), 24);

    /**
     * Player callbacks: learn the duration and set up the timeline on the first ready state, lay
     * out pending marks, start or stop polling with the play state, and tune seekSleepMs from how
     * long seeks take to render.
     */
    private class PlayerEventListener implements Player.EventListener, VideoListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            LogUtils.logInfo("ControllerVideoView", "onPlayerStateChanged: { playWhenReady: " + playWhenReady +
                    ", playbackState: " + playbackState + " }");
            // 3: ready
            if (playbackState == 3) {
                // Runs only while the duration is still unknown.
                if (duration <= 0) {
                    long pos = getExoPlayer().getCurrentPosition();
                    duration = getExoPlayer().getDuration();
                    // Seek bar pixels per millisecond. Width 800 px and duration 2000 ms give 0.4,
                    // so updateIntervalMs becomes max(0.6*500, 50) = 300; a 10000 ms video gives
                    // 0.08, outside the range, and keeps 500.
                    float seekBarPercent = ((float)binding.seekBar.getWidth() / duration);
                    if (seekBarPercent < 1 && seekBarPercent > 0.1f) {
                        updateIntervalMs = Math.max((int)((1 - seekBarPercent) * 500), 50);
                    }
                    adapter.setItemCount(getAdapterCount());
                    // Only a positive pending position is replayed; otherwise the player stays put
                    // if inside the window or moves to minPosition.
                    if (pendingPosition > 0) {
                        seekTo(pendingPosition);
                        pendingPosition = -1;
                    } else if (pos >= minPosition && (maxPosition <= 0 || pos <= maxPosition)) {
                        updateTimeline(pos, true, true);
                    } else {
                        seekPlayerToPosition((int)minPosition, true, true, true);
                    }
                }

            }
            if (playbackState == 3 && marksPending) {
                rebuildMarkViews();
                marksPending = false;
            }
            // 4: ended, 2: buffering
            if (playbackState == 4) {
                // On end, stop polling and hide the loading state.
                handler.removeCallbacks(updatePositionRunnable);
                binding.setLoading(false);
            } else {
                // Loading indicator follows playWhenReady.
                binding.setLoading(playWhenReady);
                if (playWhenReady) {
                    if (playbackState == 3) {
                        handler.removeCallbacks(updatePositionRunnable);
                        // Restarts polling shortly after playback becomes ready.
                        handler.postDelayed(updatePositionRunnable, 50);
                    }
                } else if (!userIsScrolling && playbackState != 2) {
                    // Paused and not scrolling: stop polling and snap the controls to the real
                    // position; skipped while buffering.
                    handler.removeCallbacks(updatePositionRunnable);
                    refreshCurrentPosition();
                }
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            // Moves seekSleepMs halfway toward the measured seek-to-frame time: with 50 ms and a
            // 90 ms seek, diff 40 raises it to 70; a 10 ms seek lowers it to 30, and the floor is
            // 20.
            if (seekStartTime > 0) {
                long duration = System.currentTimeMillis() - seekStartTime;
                int diff = (int)(duration - seekSleepMs);
                seekSleepMs += (diff / 2);
                if (seekSleepMs < 20) {
                    seekSleepMs = 20;
                }
                LogUtils.logInfo("ControllerVideoView", "onRenderedFirstFrame: { seekDelay: " + duration +
                        ", diff: " + diff + ", SEEK_PLAYER_SLEEP_MS: " + seekSleepMs + " }");
                seekStartTime = 0;
            } else {
                LogUtils.logInfo("ControllerVideoView", "onRenderedFirstFrame");
            }
            // With a mark selected, keep backing toward it until the rendered frame sits on or
            // before the mark.
            if (markPositionMs > -1) {
                SimpleExoPlayer p = getExoPlayer();
                long pos = p.getCurrentPosition();
                refreshCurrentPosition();
                if (pos > markPositionMs) {
                    checkMarkRendered(p);
                } else {
                    resetMarkIcons();
                }
            }
        }


        @Override
        public void onPositionDiscontinuity(int timelineChangeReason) {

        }
    }

    /**
     * Seeks back towards the selected mark, never before it, until the mark is the current position.
     */
    private void checkMarkRendered(SimpleExoPlayer p) {
        long pos = p.getCurrentPosition();
        LogUtils.logInfo("ControllerVideoView", "checkPlayToMarkRendered: { "+
            "playToMarkMs: " + markPositionMs + ", currentPosition: " + pos + " }");
        if (pos == markPositionMs) {
            resetMarkIcons();
        } else {
            // Backs off by one seek delay rather than jumping straight to the mark, clamped at the
            // mark: pos 5000, mark 4900, seekSleepMs 50 seeks to 4950; onRenderedFirstFrame
            // repeats this until the positions match.
            pos -= seekSleepMs;
            if (pos < markPositionMs) {
                pos = markPositionMs;
            }
            seekStartTime = System.currentTimeMillis();
            p.seekTo(pos);
            p.setPlayWhenReady(false);
        }

    }

    /**
     * Inflates the bound layout, connects the chapter list to the scroll/touch listener, the seek
     * bar to seekPlayerToPosition, and both step buttons to gesture detectors.
     */
    private void initView() {
        Context context = getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, Layouts.view_controller_video, this, true);
        binding.setController(this);

        adapter = new LoadingAdapter();
        ScrollTouchListener stepScrollListener = new ScrollTouchListener();

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        binding.chapterList.setAdapter(adapter);
        binding.chapterList.setLayoutManager(layoutManager);
        binding.chapterList.setOnTouchListener(stepScrollListener);
        binding.chapterList.addOnScrollListener(stepScrollListener);

        binding.seekBar.setOnSeekbarChangeListener(new com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value, boolean isLast) {
                LogUtils.logInfo("ControllerVideoView", "valueChanged: " + isSeekScheduled);
                // Drags before the duration is known are ignored. isLast picks an immediate or
                // throttled seek, and the seek bar is not rewritten because it is the source.
                if (duration > 0) {
                    long newPos = (Long) value;
                    seekPlayerToPosition((int)newPos, isLast, false, true);
                }
            }
        });



        // Holding fullscreenButton steps backward and holding forwardButton steps forward.
        final GestureDetector forwardFingerDetector = new GestureDetector(context, rewindBackwardGesture);
        final GestureDetector backwardFingerDetector = new GestureDetector(context, rewindForwardGesture);

        View.OnTouchListener fingerTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The detector sees the event first; if it consumes it, handling ends here.
                if (v == binding.fullscreenButton) {
                    if (forwardFingerDetector.onTouchEvent(event)) {
                        return true;
                    }

                } else if (v == binding.forwardButton) {
                    if (backwardFingerDetector.onTouchEvent(event)) {
                        return true;
                    }
                }
                // Any lift or cancel ends a running step loop, whichever button was pressed.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        stopRewind();
                }
                // Returns false so the buttons still get their normal click handling.
                return false;
            }
        };

        binding.fullscreenButton.setOnTouchListener(fingerTouchListener);
        binding.forwardButton.setOnTouchListener(fingerTouchListener);
    }

    private boolean isNotAttached() {
        return !isAttachedToWindow();
    }

    /**
     * Maps a player position to a list index at 30 ms per item, relative to minPosition: pos 1500
     * with min 600 gives 50 - 20 = 30. An index equal to the item count, reached at the window
     * end, moves back to the last item.
     */
    private void scrollListToPosition(long playerPos) {
        int position = (int)(playerPos / 30);
        if (minPosition > 0) {
            position -= minPosition / 30;
        }
        if (position == adapter.getItemCount()) {
            position--;
        }
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Central redraw: optionally scrolls the list, optionally resets the seek bar range and thumb
     * from the window, and always updates the time text and notifies seekListener.
     */
    private void updateTimeline(long pos, boolean updateSeekBar, boolean updateAdapter) {
        if (updateAdapter) {
            scrollListToPosition(pos);
        }
        if (updateSeekBar) {
            binding.seekBar.setMinValue(minPosition);
            binding.seekBar.setMaxValue(maxPosition > 0 ? maxPosition : duration);
            binding.seekBar.setMinStartValue(pos);
            binding.seekBar.apply(false);
        }

        // Seconds rounded up to two decimals: 1234 ms shows 1.24 and 1000 ms shows 1.00.
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.CEILING);
        df.setMinimumFractionDigits(2);
        String time = df.format(pos / 1000f);
        binding.timeText.setText(time);
        if (seekListener != null) {
            seekListener.onSeek(pos);
        }

    }

    /**
     * Called after the window changes: resizes the list, keeps or resets the player position to
     * fit the window and re-lays marks at the new scale; does nothing before the duration is
     * known.
     */
    private void refreshSeekRange() {
        if (duration <= 0){
            return;
        }
        int itemCount = getAdapterCount();
        adapter.setItemCount(itemCount);

        SimpleExoPlayer player = getExoPlayer();
        if (player == null) {
            return;
        }
        long pos = player.getCurrentPosition();
        if (pos >= minPosition && (maxPosition <= 0 || pos <= maxPosition)) {
            updateTimeline(pos, true, true);
        } else {
            seekPlayerToPosition((int) minPosition, true, true, true);
        }
        rebuildMarkViews();
    }

    /**
     * Clears the selection and recreates every icon, since icon offsets depend on the window and
     * the overlay width.
     */
    private void rebuildMarkViews() {
        markPositionMs = -1;
        binding.overlayLayout.removeAllViews();
        for (int i = 0; i < timelineMarks.size(); i++) {
            addMarkView(timelineMarks.get(i));
        }
        binding.overlayLayout.requestLayout();
    }

    /**
     * Adds a mark at the current position unless one is already there; a mark outside the window
     * is stored but gets no icon.
     */
    public void addTimelineMark() {
        SimpleExoPlayer player = getExoPlayer();
        if (player == null) {
            LogUtils.logExceptionMessage("ControllerVideoView", new NullPointerException("player is null"));
            return;
        }
        int pos = (int)player.getCurrentPosition();
        if (timelineMarks.contains(pos)) {
            LogUtils.logInfo("ControllerVideoView", "TimelineMark already added at position: " + pos);
            return;
        }
        timelineMarks.add(pos);
        addMarkView(pos);
    }

    /**
     * Places an icon by linear interpolation across the bar: overlay 1000 px, padding 20, window
     * 0..10000 ms and a mark at 2500 give offset 240 and a left margin of 20 + 240 minus half the
     * icon, centring it.
     */
    private void addMarkView(int pos) {
        if (pos < minPosition || maxPosition > 0 && pos > maxPosition) {
            return;
        }
        long seekBarDuration = maxPosition > 0 ? maxPosition : duration;
        long durationPosition = seekBarDuration - minPosition;
        int seekBarPadding = (int)binding.seekBar.getBarPadding();
        int margin = markSize / 2;
        int seekBarWidth = binding.overlayLayout.getWidth() - 2 * seekBarPadding;
        int posOffset = (int)((pos - minPosition) * seekBarWidth / durationPosition);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(markSize, markSize);
        lp.leftMargin = seekBarPadding + posOffset - margin;

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(DrawableIds.ic_timeline_mark);
        imageView.setTag(pos);
        imageView.setOnClickListener(markClickListener);
        imageView.setOnLongClickListener(markLongClickListener);
        binding.overlayLayout.addView(imageView, lp);
    }

    /**
     * Turns chapter list scrolling into seeks: touch down aligns the list and sets
     * userIsScrolling, each scroll while scrolling throttles a seek to the first visible item, and
     * the idle state performs the final seek.
     */
    private class ScrollTouchListener extends RecyclerView.OnScrollListener
            implements View.OnTouchListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {
            super.onScrollStateChanged(recyclerView, state);
            LogUtils.logInfo("ControllerVideoView", "RecyclerViewListener: onScrollStateChanged: " + state);

            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                // Inverse of scrollListToPosition: item 30 with minPosition 600 seeks to 1500.
                long newPos = layoutManager.findFirstVisibleItemPosition() * 30 + minPosition;
                // Final seek; updateAdapter is false so the list stays where the user left it.
                seekPlayerToPosition((int)newPos, true, true, false);
                userIsScrolling = false;
            } else if (RecyclerView.SCROLL_STATE_SETTLING == state) {
                userIsScrolling = true;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LogUtils.logInfo("ControllerVideoView", "RecyclerViewListener: onScrolled.userIsScrolling: " + userIsScrolling);
            if (userIsScrolling) {
                long newPos = layoutManager.findFirstVisibleItemPosition() * 30 + minPosition;
                // Intermediate throttled seek; updateAdapter false keeps the code from scrolling
                // the list the user is scrolling.
                seekPlayerToPosition((int)newPos, false, true, false);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Re-aligns the list to the real position before the drag starts.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                LogUtils.logInfo("ControllerVideoView", "RecyclerViewListener: onScrollStateChanged: ACTION_DOWN");
                SimpleExoPlayer player = getExoPlayer();
                if (player != null) {
                    long pos = player.getCurrentPosition();
                    scrollListToPosition(pos);
                }
                userIsScrolling = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                LogUtils.logInfo("ControllerVideoView", "RecyclerViewListener: onScrollStateChanged: ACTION_UP");
                userIsScrolling = false;
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                LogUtils.logInfo("ControllerVideoView", "RecyclerViewListener: onScrollStateChanged: ACTION_CANCEL");
                userIsScrolling = false;
            } else {
                return false;
            }
            // Never consumes the event, so the RecyclerView still scrolls.
            return false;
        }
    }

    /**
     * Casts each overlay child to ImageView, so the overlay must hold only mark icons.
     */
    private void resetMarkIcons() {
        markPositionMs = -1;
        for (int i = 0; i < binding.overlayLayout.getChildCount(); i++) {
            ((ImageView)binding.overlayLayout.getChildAt(i)).setImageResource(DrawableIds.ic_timeline_mark);
        }
    }

    public void refreshCurrentPosition() {
        SimpleExoPlayer p = getExoPlayer();
        if (p == null) {
            return;
        }
        long pos = p.getCurrentPosition();
        LogUtils.logInfo("ControllerVideoView", "refreshCurrentPosition: { pos: " + pos +
                ", duration: " + p.getDuration() + " }");
        updateTimeline(pos, true, true);
    };

    /**
     * Cancels polling, throttled seeking and stepping in one call.
     */
    public void stopUpdates() {
        handler.removeCallbacks(updatePositionRunnable);
        handler.removeCallbacks(seekPlayerRunnable);
        handler.removeCallbacks(rewindRunnable);
    }

    /**
     * Public seek; before load it is also kept as pending so it is applied again once the duration
     * is known.
     */
    public void seekTo(int posMs) {
        if (duration < 0) {
            pendingPosition = posMs;
        }
        seekPlayerToPosition(posMs, true, true, true);
    }

    /**
     * isLast true pauses and seeks at once, cancelling any throttled seek; false schedules
     * seekPlayerRunnable once per burst. Either way the controls show posMs immediately and any
     * mark selection is dropped.
     */
    private void seekPlayerToPosition(final int posMs, boolean isLast,
                                      final boolean updateSeekBar, final boolean updateAdapter) {
        LogUtils.logInfo("ControllerVideoView", "seekPlayerToPosition: { posMs: " + posMs + " , isLast: " +
                isLast + ", updateSeekBar: " + updateSeekBar + ", updateAdapter: " + updateAdapter +
                ", SEEK_PLAYER_SLEEP_MS: " + seekSleepMs + " }");
        resetMarkIcons();
        if (isLast) {
            handler.removeCallbacks(seekPlayerRunnable);
            isSeekScheduled = false;
            seekStartTime = System.currentTimeMillis();
            PlayerManager playerManager = drawingVideoView.getPlayerManager();
            playerManager.getPlayer().setPlayWhenReady(false);
            playerManager.seekTo(posMs);
        } else if (!isSeekScheduled) {
            isSeekScheduled = true;
            handler.postDelayed(seekPlayerRunnable, seekSleepMs);
        }
        updateTimeline(posMs, updateSeekBar, updateAdapter);
    }

    /**
     * offset is ms per tick; the first tick comes after seekSleepMs, later ones every 50 ms.
     */
    public void startRewind(int offset) {
        rewindOffsetMs = offset;
        handler.removeCallbacks(rewindRunnable);
        handler.postDelayed(rewindRunnable, seekSleepMs);
    }

    public void stopRewind() {
        rewindOffsetMs = 0;
        handler.removeCallbacks(rewindRunnable);
    }

    /**
     * List items for the window at 30 ms each: duration 10000, min 0, max 6000 gives 6000/30 =
     * 200; min 600 with no max gives 9400/30 = 313.
     */
    private int getAdapterCount() {
        long whole = duration - minPosition;
        if (maxPosition > 0) {
            whole -= duration - maxPosition;
        }
        return (int)(whole / 30);
    }

    /**
     * Returns null when drawingVideoView or its player manager is null.
     */
    private SimpleExoPlayer getExoPlayer() {
        return drawingVideoView != null && drawingVideoView.getPlayerManager() != null ?
                drawingVideoView.getPlayerManager().getPlayer() : null;
    }

    /**
     * One frame forward, clamped to maxPosition when set.
     */
    @Override
    public void onStepOne() {
        SimpleExoPlayer p = getExoPlayer();
        LogUtils.logInfo("ControllerVideoView", "onForwardPlayer.currentPosition: " + p.getCurrentPosition());
        // 33 ms (for 30 fps)
        long newPos = p.getCurrentPosition() + 33;
        if (maxPosition > 0 && newPos > maxPosition) {
            newPos = maxPosition;
        }
        seekPlayerToPosition((int)newPos, true, true, true);
    }

    @Override
    public void onStepTwo() {
        resetMarkIcons();
        getExoPlayer().setPlayWhenReady(false);
    }

    /**
     * Play; restarts from minPosition if the position is outside the window or at the end.
     */
    @Override
    public void onStepThree() {
        resetMarkIcons();
        SimpleExoPlayer p = getExoPlayer();
        if (p == null) {
            return;
        }
        long pos = p.getCurrentPosition();
        if (pos < minPosition || maxPosition > 0 && pos >= maxPosition
                || pos >= p.getDuration()) {
            p.seekTo(minPosition);
        }
        p.setPlayWhenReady(true);
    }

    /**
     * One frame back, clamped to minPosition when it is positive.
     */
    @Override
    public void onFinish() {
        long p = getExoPlayer().getCurrentPosition();
        LogUtils.logInfo("ControllerVideoView", "onRewindPlayer.currentPosition: " + p);
        // 33 ms (for 30 fps)
        long newPos = p - 33;
        if (minPosition > 0 && newPos < minPosition) {
            newPos = minPosition;
        }
        seekPlayerToPosition((int)newPos, true, true, true);
    }

    public DrawingVideoView getDrawingVideoView() {
        return drawingVideoView;
    }

    /**
     * Registers the event and video listener and requests exact seeks, so frame steps land on the
     * requested times.
     */
    public void setDrawingVideoView(DrawingVideoView drawingVideoView) {
        this.drawingVideoView = drawingVideoView;
        PlayerEventListener playerEventListener = new PlayerEventListener();
        SimpleExoPlayer player = drawingVideoView.getPlayerManager().getPlayer();
        player.addListener(playerEventListener);
        player.addVideoListener(playerEventListener);
        player.setSeekParameters(SeekParameters.EXACT);
    }

    /**
     * Window from 0 to 50 ms before the given end: setMaxPosition(6000) gives 0..5950; any min is
     * cleared.
     */
    public void setMaxPosition(int maxPosition) {
        this.minPosition = 0;
        this.maxPosition = maxPosition - 50;

        refreshSeekRange();

    }

    /**
     * Window from minPosition to the end; any max is cleared.
     */
    public void setMinPosition(int minPosition) {
        this.minPosition = minPosition;
        this.maxPosition = 0;

        refreshSeekRange();
    }

    public void setOnSeekListener(SeekListener listener) {
        seekListener = listener;
    }

    /**
     * Seconds become ms, truncated: 1.5 becomes 1500. Marks are laid out now if loaded, otherwise
     * on the first ready state.
     */
    public void setTimelineKeypointsMarks(float[] keypointsSec) {
        timelineMarks.clear();
        for (float timelineMarkSec : keypointsSec) {
            timelineMarks.add((int)(1000*timelineMarkSec));
        }
        if (duration > 0) {
            rebuildMarkViews();
            marksPending = false;
        } else {
            marksPending = true;
        }
    }
}
