/*
 * Reads a Reproducible from the launching intent. When it carries no video URL, a toast is shown
 * and the activity finishes. Otherwise the URL plays in a VideoView with a MediaController. The
 * playback position is saved when the activity is recreated and sought to before playing again,
 * and onPause pauses playback.
 */
package com.norreto.sswing.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.jalsavex.conocete.R;
import com.norreto.sos.core.model.Reproducible;

import app.activity.BaseSosActivity;
import app.util.CoreUtils;

/**
 * Plays a Reproducible's video (its file or streaming URL) full screen, with the platform's
 * media controls.
 */
public class VideoPreviewActivity extends BaseSosActivity {

    private static final String EXTRA_REPRODUCIBLE = "reproducible";
    private static final String STATE_POSITION = "position";

    private VideoView videoView;

    /**
     * The Reproducible goes in under EXTRA_REPRODUCIBLE, and onCreate reads it back with
     * getSerializableExtra.
     */
    public static Intent createIntent(Context context, Reproducible reproducible) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra(EXTRA_REPRODUCIBLE, reproducible);
        return intent;
    }

    @Override
    protected String getTag() {
        return "VideoPreviewActivity";
    }

    @Override
    protected String getScreenName() {
        return "VideoPreview";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        Reproducible reproducible = (Reproducible) getIntent().getSerializableExtra(EXTRA_REPRODUCIBLE);
        // A missing extra gives a null url, and that case goes through the same hasEmptyValue
        // check as the object's own URL.
        String url = reproducible == null ? null : reproducible.getVideoUrl();
        if (CoreUtils.hasEmptyValue(url)) {
            Toast.makeText(this, R.string.video_preview_not_available, Toast.LENGTH_SHORT).show();
            // The return leaves videoView null, which is why onSaveInstanceState and onPause check
            // it before use.
            finish();
            return;
        }
        videoView = findViewById(R.id.video_preview_view);
        MediaController controller = new MediaController(this);
        // Anchoring places the controls over the video view.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(url));
        // The saved position is restored only when the activity is recreated, and it is applied
        // before start() so playback resumes there. A fresh launch starts from the beginning.
        if (savedInstanceState != null) {
            videoView.seekTo(savedInstanceState.getInt(STATE_POSITION));
        }
        videoView.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (videoView != null) {
            outState.putInt(STATE_POSITION, videoView.getCurrentPosition());
        }
    }

    @Override
    protected void onPause() {
        // Pausing happens before super.onPause, so playback stops when the activity leaves the
        // foreground.
        if (videoView != null) {
            videoView.pause();
        }
        super.onPause();
    }
}
