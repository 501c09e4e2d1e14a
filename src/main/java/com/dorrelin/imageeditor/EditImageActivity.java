/*
 * Builds an editing screen from intent extras: the optional theme and portrait lock are applied
 * first, then the image is read scaled down and handed to a DrawingView together with the brush
 * color. A horizontal tool list with only the brush and eraser switches the view's mode. Touch
 * strokes are kept in image coordinates as two parallel lists of paths and paints, so undo pops
 * the last stroke and render redraws image plus strokes at the image's own size. Save writes that
 * bitmap as a JPEG into the cache folder and finishes with its path and the caption, while close
 * finishes with a cancelled result.
 */
package com.dorrelin.imageeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrelin.imageeditor.tools.EditingToolsAdapter;
import com.dorrelin.imageeditor.tools.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.ids.ViewIds;

/**
 * Image editor of the chat, written for this app: shows a picked image (or a blank sheet), lets the
 * user draw on it with a brush or erase strokes, and takes a caption. "Save" writes the result as a
 * JPEG in the cache folder and returns its path ("returned_file_path") and the caption
 * ("returned_text_message").
 */
public class EditImageActivity extends AppCompatActivity implements EditingToolsAdapter.OnToolSelectedListener {

    /**
     * Log tag used by loadImage and save when reading or writing fails.
     */
    private static final String TAG = "EditImageActivity";
    /**
     * Extra keys written by the two newIntent methods and read back in onCreate, so both sides
     * must keep the same strings.
     */
    private static final String EXTRA_IMAGE = "extra_image_uri";
    private static final String EXTRA_TEXT = "extra_text";
    private static final String EXTRA_CAPTION = "extra_caption";
    private static final String EXTRA_COLOR = "extra_color";
    private static final String EXTRA_THEME = "extra_theme";
    private static final String EXTRA_PORTRAIT = "extra_portrait";
    /** Longest side of the edited image, in pixels. */
    private static final int MAX_SIZE = 2048;

    /**
     * Created in onCreate before onToolSelected(Tool.BRUSH) runs, which needs it set; undo and
     * save also go through it.
     */
    private DrawingView drawingView;
    private EditText captionText;
    private TextView currentToolText;

    /** Editor on an existing image; caption prefilled with text; color is a color resource. */
    public static Intent newIntent(Context context, Uri image, String text, boolean withCaption,
                                   int color, int theme, boolean portrait) {
        // Builds the blank-sheet intent and adds the image Uri; onCreate reads that extra as a
        // Parcelable, and its absence gives a null Uri and so a blank sheet.
        Intent intent = newIntent(context, text, withCaption, color, theme, portrait);
        intent.putExtra(EXTRA_IMAGE, image);
        return intent;
    }

    /** Editor on a blank sheet. */
    public static Intent newIntent(Context context, String text, boolean withCaption,
                                   int color, int theme, boolean portrait) {
        // The color extra is a color resource id, not a color value; onCreate treats 0 as "use
        // red", and a theme of 0 leaves the activity's own theme.
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_CAPTION, withCaption);
        intent.putExtra(EXTRA_COLOR, color);
        intent.putExtra(EXTRA_THEME, theme);
        intent.putExtra(EXTRA_PORTRAIT, portrait);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The theme is set before super.onCreate and setContentView so the layout inflates with
        // it.
        int theme = intent.getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        if (intent.getBooleanExtra(EXTRA_PORTRAIT, false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(com.jalsavex.conocete.R.layout.activity_edit_image);

        // A nonzero resource id is resolved to an actual color; 0 falls back to Color.RED.
        int colorRes = intent.getIntExtra(EXTRA_COLOR, 0);
        int brushColor = colorRes != 0 ? ContextCompat.getColor(this, colorRes) : Color.RED;
        // loadImage gives null for no Uri or a failed read, and the view then draws a white sheet
        // the size of the view.
        drawingView = new DrawingView(this, loadImage((Uri) intent.getParcelableExtra(EXTRA_IMAGE)), brushColor);
        FrameLayout frame = findViewById(ViewIds.photoEditorView);
        frame.addView(drawingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        captionText = findViewById(ViewIds.tvPhotoEditorText);
        // The caption is only hidden, not cleared, when the extra is false, so save still returns
        // any prefilled text.
        captionText.setText(intent.getStringExtra(EXTRA_TEXT));
        captionText.setVisibility(intent.getBooleanExtra(EXTRA_CAPTION, false) ? View.VISIBLE : View.GONE);
        currentToolText = findViewById(ViewIds.txtCurrentTool);

        EditingToolsAdapter toolsAdapter = new EditingToolsAdapter(this);
        // Drops every tool except BRUSH and ERASER from the adapter.
        for (Tool tool : Tool.values()) {
            if (tool != Tool.BRUSH && tool != Tool.ERASER) {
                toolsAdapter.removeTool(tool);
            }
        }
        toolsAdapter.setShowLabels(true);
        RecyclerView tools = findViewById(ViewIds.rvConstraintTools);
        tools.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tools.setAdapter(toolsAdapter);
        // Starts in brush mode so the view's mode and the label agree; this needs drawingView and
        // currentToolText already assigned.
        onToolSelected(Tool.BRUSH);

        findViewById(ViewIds.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns no data, only the cancelled code.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        findViewById(ViewIds.imgUndo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.undo();
            }
        });
        findViewById(ViewIds.imgSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    public void onToolSelected(Tool tool) {
        // The mode is read on the next ACTION_DOWN only; earlier strokes keep their own Paint.
        drawingView.setEraser(tool == Tool.ERASER);
        currentToolText.setText(tool == Tool.ERASER ? StringIds.label_eraser : StringIds.label_brush);
    }

    /** Reads the image scaled down so that its longest side is at most MAX_SIZE; null if none. */
    private Bitmap loadImage(Uri uri) {
        // No Uri means a blank sheet.
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the dimensions, not the pixels; the stream is opened again
            // for the second pass because the first one has been read.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size until the longest side divided by it is at most MAX_SIZE;
            // for 5000x3000, 1 gives 5000 and 2 gives 2500, both too big, so 4 is used and the
            // bitmap comes out about 1250x750.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            // Any failure, such as an unreadable Uri, is logged and gives null, which leads to a
            // blank sheet.
            Log.e(TAG, "loadImage", e);
            return null;
        }
    }

    private void save() {
        // The name includes the current time in milliseconds to tell saves apart in the cache
        // folder.
        File file = new File(getCacheDir(), "edited_" + System.currentTimeMillis() + ".jpg");
        // Rendered at the image's own size, not at the view's size.
        Bitmap result = drawingView.render();
        try (OutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Log.e(TAG, "save", e);
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        // Result keys that the caller reads for the saved file and the caption.
        data.putExtra("returned_file_path", file.getAbsolutePath());
        data.putExtra("returned_text_message", captionText.getText().toString());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * The image fitted into the view, with the strokes drawn over it. Strokes are kept in image
     * coordinates, so the saved image has the image's own size.
     */
    static class DrawingView extends View {
        /**
         * Null when there is no image; the sheet size then follows the view.
         */
        private final Bitmap image;
        /**
         * paths and paints are parallel: index i in each is one stroke. ACTION_DOWN adds to both
         * and undo removes from both, so they stay the same length.
         */
        private final List<Path> paths = new ArrayList<>();
        private final List<Paint> paints = new ArrayList<>();
        private final int brushColor;
        private boolean eraser;
        /**
         * The stroke being extended by ACTION_MOVE; null between gestures.
         */
        private Path current;
        /**
         * Reused on every draw instead of allocating a new Rect.
         */
        private final Rect target = new Rect();

        DrawingView(Context context, Bitmap image, int brushColor) {
            super(context);
            this.image = image;
            this.brushColor = brushColor;
        }

        void setEraser(boolean eraser) {
            this.eraser = eraser;
        }

        void undo() {
            // Removes the newest stroke from both lists; with no strokes it does nothing.
            if (!paths.isEmpty()) {
                paths.remove(paths.size() - 1);
                paints.remove(paints.size() - 1);
                invalidate();
            }
        }

        private int imageWidth() {
            // Without an image the sheet is the view's own size, at least 1 so the size is never
            // zero.
            return image != null ? image.getWidth() : Math.max(getWidth(), 1);
        }

        private int imageHeight() {
            return image != null ? image.getHeight() : Math.max(getHeight(), 1);
        }

        private float scale() {
            // Fits the whole image inside the view with the smaller ratio; for a 1080x1920 view
            // and a 2048x1536 image, min(0.527, 1.25) gives 0.527.
            return Math.min((float) getWidth() / imageWidth(), (float) getHeight() / imageHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float scale = scale();
            // Centers the fitted image; continuing the example, left is 0 and top is (1920 - 1536
            // * 0.527) / 2, about 555.
            float left = (getWidth() - imageWidth() * scale) / 2f;
            float top = (getHeight() - imageHeight() * scale) / 2f;
            // save and restore keep the translate and scale from affecting later drawing on this
            // canvas.
            canvas.save();
            canvas.translate(left, top);
            canvas.scale(scale, scale);
            drawContent(canvas);
            canvas.restore();
        }

        private void drawContent(Canvas canvas) {
            // The target is the image's own size because onDraw has already scaled the canvas and
            // render's bitmap is already image-sized.
            target.set(0, 0, imageWidth(), imageHeight());
            // White under the image, which is also the whole background of a blank sheet.
            canvas.drawColor(Color.WHITE);
            if (image != null) {
                canvas.drawBitmap(image, null, target, null);
            }
            // Strokes are drawn in list order, so later strokes cover earlier ones.
            for (int i = 0; i < paths.size(); i++) {
                canvas.drawPath(paths.get(i), paints.get(i));
            }
        }

        Bitmap render() {
            // The bitmap has the image's size, so the saved JPEG keeps the image's resolution
            // whatever the screen size.
            Bitmap bitmap = Bitmap.createBitmap(imageWidth(), imageHeight(), Bitmap.Config.ARGB_8888);
            drawContent(new Canvas(bitmap));
            return bitmap;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float scale = scale();
            // Inverts onDraw's mapping by subtracting the centering offset and dividing by the
            // scale; in the example above, a touch at (540, 960) maps to about (1025, 768), near
            // the image's center.
            float x = (event.getX() - (getWidth() - imageWidth() * scale) / 2f) / scale;
            float y = (event.getY() - (getHeight() - imageHeight() * scale) / 2f) / scale;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each stroke gets its own Path and Paint, so a later tool switch leaves it
                    // unchanged.
                    current = new Path();
                    current.moveTo(x, y);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    // Dividing by the scale keeps the stroke 12 or 40 view pixels wide on screen;
                    // at scale 0.527 a brush stroke is about 22.8 image pixels wide.
                    paint.setStrokeWidth((eraser ? 40f : 12f) / scale);
                    if (eraser) {
                        // Erasing paints the image back over the strokes.
                        paint.setShader(image != null ? new android.graphics.BitmapShader(image,
                                android.graphics.Shader.TileMode.CLAMP, android.graphics.Shader.TileMode.CLAMP) : null);
                        // With no image there is no shader, and the eraser paints the same white
                        // as the sheet background.
                        paint.setColor(Color.WHITE);
                    } else {
                        paint.setColor(brushColor);
                    }
                    // The stroke is added at once so it shows while it is being drawn and undo can
                    // remove it.
                    paths.add(current);
                    paints.add(paint);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Ignores moves that came without a preceding ACTION_DOWN.
                    if (current != null) {
                        current.lineTo(x, y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Ends the gesture; the finished stroke stays in the lists.
                    current = null;
                    break;
                default:
                    // Any other action is declined and causes no redraw.
                    return false;
            }
            invalidate();
            return true;
        }
    }
}
