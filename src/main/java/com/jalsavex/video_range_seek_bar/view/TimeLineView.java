/*
 * Draws evenly spaced frames of a video across the view's width. Each change of video, range or
 * size starts a background thread that extracts frames with MediaMetadataRetriever and posts them
 * back to the main thread. A generation counter bumped on every request lets only the newest load
 * replace the frames, so results from older loads are dropped. Times are in milliseconds, and -1
 * for an end means the video's start or its duration.
 */
package com.jalsavex.video_range_seek_bar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Strip of video frames under the cut range seekbar. Shows the whole video, or only the span
 * between two times once a range is set; frames are read off the main thread.
 */
public class TimeLineView extends View {

    private Uri videoUri;
    /**
     * -1 means no range set.
     */
    private long fromMs = -1;
    private long toMs = -1;
    private final List<Bitmap> frames = new ArrayList<>();
    private final Rect dst = new Rect();
    /**
     * Runs results on the main thread, where frames and loadGeneration are touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int loadGeneration;

    public TimeLineView(Context context) {
        super(context);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideo(Uri uri) {
        videoUri = uri;
        fromMs = -1;
        toMs = -1;
        loadFrames();
    }

    /** Shows frames of the whole video again. */
    public void resetRange() {
        fromMs = -1;
        toMs = -1;
        loadFrames();
    }

    /** Shows frames between the two times only. */
    public void setRange(long fromMs, long toMs) {
        this.fromMs = fromMs;
        this.toMs = toMs;
        loadFrames();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reloads only when the size actually changed.
        if (w != oldw || h != oldh) {
            loadFrames();
        }
    }

    private void loadFrames() {
        final int width = getWidth();
        final int height = getHeight();
        final Uri uri = videoUri;
        // Bumped before the early return so a pending load is also discarded when there is no
        // video or no size.
        final int generation = ++loadGeneration;
        if (uri == null || width <= 0 || height <= 0) {
            return;
        }
        final Context context = getContext().getApplicationContext();
        // The thread works on these snapshots, not on fields that may change meanwhile.
        final long from = fromMs;
        final long to = toMs;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> loaded = new ArrayList<>();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(context, uri);
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    long start = from >= 0 ? from : 0;
                    // With no range the end is the stored duration; a missing duration gives 0, so
                    // every frame is taken at the start.
                    long end = to >= 0 ? to : (duration != null ? Long.parseLong(duration) : 0);
                    // Enough roughly square tiles to cover the width; width 1000 and height 120
                    // give ceil(8.33) = 9 frames, and a 0 to 9000 ms span gives times 0, 1000, and
                    // so on up to 8000 ms.
                    int count = Math.max(1, (int) Math.ceil(width / (double) height));
                    long step = (end - start) / count;
                    for (int i = 0; i < count; i++) {
                        // getFrameAtTime takes microseconds, hence the factor of 1000;
                        // OPTION_CLOSEST_SYNC takes the nearest sync frame.
                        Bitmap frame = retriever.getFrameAtTime((start + i * step) * 1000,
                                MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        // Null frames are skipped, so fewer but wider tiles are drawn.
                        if (frame != null) {
                            loaded.add(frame);
                        }
                    }
                } catch (RuntimeException e) {
                    // An unreadable video leaves the strip empty.
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer request was made meanwhile, so this result is stale.
                        if (generation != loadGeneration) {
                            return;
                        }
                        frames.clear();
                        frames.addAll(loaded);
                        invalidate();
                    }
                });
            }
        }, "TimeLineView").start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frames.isEmpty()) {
            return;
        }
        int height = getHeight();
        // Rounding up makes the tiles cover the width; 1000 / 9 gives 112, so the last tile ends
        // at 1008.
        int frameWidth = (int) Math.ceil(getWidth() / (double) frames.size());
        for (int i = 0; i < frames.size(); i++) {
            // Each frame is stretched into its tile without keeping its aspect ratio.
            dst.set(i * frameWidth, 0, (i + 1) * frameWidth, height);
            canvas.drawBitmap(frames.get(i), null, dst, null);
        }
    }
}
