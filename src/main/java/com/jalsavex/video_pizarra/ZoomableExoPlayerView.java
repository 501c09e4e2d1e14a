/*
 * Adds pinch-zoom and one-finger panning to a PlayerView by keeping one Matrix, which gestures
 * post-scale and post-translate, then setting it on the video TextureView and passing a copy to an
 * optional listener. The crop-bounds methods convert between that matrix and a rectangle in video
 * pixels by scaling view coordinates by video size over view size, so the visible region can be
 * read and later restored. When the layout gives no video surface, the constructor inserts a
 * ZoomableTextureView, setPlayer binds the player to it, and the view's own gesture handling is
 * turned off.
 */
package com.jalsavex.video_pizarra;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import app.util.Callback;
import ua.lorvatro.zoomabletextureview.ZoomableTextureView;

/**
 * ExoPlayer PlayerView whose video can be zoomed and panned with the fingers. The zoom is a Matrix applied to
 * the video's TextureView; the crop bounds are the part of the video frame (in video pixels) that is visible.
 * A layout with surface_type "none" gets a ZoomableTextureView as the video surface, which zooms itself.
 */
public class ZoomableExoPlayerView extends PlayerView {

    /**
     * Maps unzoomed view coordinates to shown ones, and identity means not zoomed; getters and the
     * listener get copies, never this instance.
     */
    private final Matrix zoomTransform = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private boolean zoomEnabled = true;
    private Callback<Matrix> transformListener;
    /**
     * Position of the previous touch event, used for pan deltas.
     */
    private float lastX, lastY;
    /**
     * Cleared when a second finger goes down and set again only by the next ACTION_DOWN, so
     * panning does not resume after a pinch within the same gesture.
     */
    private boolean dragging;
    /**
     * Non-null only when the constructor inserted it.
     */
    private ZoomableTextureView zoomableSurface;

    public ZoomableExoPlayerView(Context context) {
        this(context, null);
    }

    public ZoomableExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each scale step multiplies into the matrix about the finger focus, so zoom
                // accumulates; two steps of 1.1 give 1.21.
                zoomTransform.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                applyTransform();
                return true;
            }
        });
        ViewGroup contentFrame = findViewById(com.google.android.exoplayer2.ui.R.id.exo_content_frame);
        // A null surface from the superclass means the layout declared none, so a zoomable surface
        // is added.
        if (super.getVideoSurfaceView() == null && contentFrame != null) {
            zoomableSurface = new ZoomableTextureView(context);
            // Index 0 puts the surface first in the content frame, under the frame's other
            // children.
            contentFrame.addView(zoomableSurface, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The inserted surface zooms by itself, so dispatchTouchEvent passes events straight
            // through.
            zoomEnabled = false;
        }
    }

    @Override
    public void setPlayer(Player player) {
        super.setPlayer(player);
        // Only a SimpleExoPlayer is bound to the inserted surface.
        if (zoomableSurface != null && player instanceof SimpleExoPlayer) {
            ((SimpleExoPlayer) player).setVideoTextureView(zoomableSurface);
        }
    }

    @Override
    public View getVideoSurfaceView() {
        // Lets applyTransform and other callers reach the inserted surface.
        return zoomableSurface != null ? zoomableSurface : super.getVideoSurfaceView();
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public void setOnTransformChangedListener(Callback<Matrix> listener) {
        transformListener = listener;
    }

    public Matrix getZoomTransform() {
        return new Matrix(zoomTransform);
    }

    public void setZoomTransform(Matrix matrix) {
        zoomTransform.set(matrix);
        applyTransform();
    }

    /** True when the video is shown under a zoom or pan. */
    public boolean isZoomed() {
        // With an inserted surface, its own transform is checked instead of zoomTransform.
        return !(zoomableSurface != null ? zoomableSurface.getTransform(null) : zoomTransform).isIdentity();
    }

    /** The visible part of the video frame, in video pixels (the whole frame when not zoomed). */
    public Rect getZoomCropBounds() {
        int[] size = videoSize();
        if (size == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Matrix inverse = new Matrix();
        (zoomableSurface != null ? zoomableSurface.getTransform(null) : zoomTransform).invert(inverse);
        RectF visible = new RectF(0, 0, getWidth(), getHeight());
        inverse.mapRect(visible);
        // Clips to the view, and null is returned when the zoomed content has been panned entirely
        // off the view.
        if (!visible.intersect(0, 0, getWidth(), getHeight())) {
            return null;
        }
        // Treats the view as showing the whole frame stretched over its width and height.
        float sx = (float) size[0] / getWidth();
        float sy = (float) size[1] / getHeight();
        return new Rect(Math.round(visible.left * sx), Math.round(visible.top * sy),
                Math.round(visible.right * sx), Math.round(visible.bottom * sy));
    }

    /** Zooms so that the given part of the video frame (in video pixels) fills the view. */
    public void setZoomCropBounds(Rect crop) {
        int[] size = videoSize();
        // Missing or empty input resets to identity, which shows the whole frame.
        if (crop == null || size == null || crop.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            zoomTransform.reset();
        } else {
            float sx = (float) getWidth() / size[0];
            float sy = (float) getHeight() / size[1];
            RectF src = new RectF(crop.left * sx, crop.top * sy, crop.right * sx, crop.bottom * sy);
            // FILL scales the axes independently; the crop (0, 0, 960, 540) on the example above
            // gives src (0, 0, 500, 250) and a 2x scale, the reverse of getZoomCropBounds.
            zoomTransform.setRectToRect(src, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.FILL);
        }
        applyTransform();
    }

    public void showControls() {
        showController();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With zoom off, touches get the default handling.
        if (!zoomEnabled) {
            return super.dispatchTouchEvent(event);
        }
        // The detector sees every event first so it can track pointers.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only for a single finger with no pinch running; lastX and lastY are still
                // updated so the next delta starts from the current position.
                if (dragging && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    zoomTransform.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyTransform();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                dragging = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // super.dispatchTouchEvent is not called here, so children get no touches while zoom is
        // enabled.
        return true;
    }

    private void applyTransform() {
        View surface = getVideoSurfaceView();
        // Only a TextureView can take the matrix; the listener is told of the change in either
        // case.
        if (surface instanceof TextureView) {
            ((TextureView) surface).setTransform(zoomTransform);
            surface.invalidate();
        }
        if (transformListener != null) {
            transformListener.accept(new Matrix(zoomTransform));
        }
    }

    private int[] videoSize() {
        Player player = getPlayer();
        if (player instanceof SimpleExoPlayer) {
            Format format = ((SimpleExoPlayer) player).getVideoFormat();
            if (format != null && format.width > 0 && format.height > 0) {
                return new int[]{format.width, format.height};
            }
        }
        // Without a known video format the view's size is used, so crop bounds are then in view
        // pixels; null before layout.
        return getWidth() > 0 && getHeight() > 0 ? new int[]{getWidth(), getHeight()} : null;
    }
}
