/*
 * Opens the last step of closing a ticket. newIntent packs the client user, the recorded video's
 * uri, the frame crop rectangle and the pending AnalysisUpload into the intent. onCreate unpacks
 * them into a CloseAnalysisFragment that fills the screen. The user travels as a Serializable and
 * the other three as Parcelables, and each read in onCreate matches the put used for that key.
 */
package com.norreto.sos.analisis.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norreto.sos.analisis.fragment.CloseAnalysisFragment;
import com.norreto.sos.core.model.User;
import com.norreto.sos.ticket.db.room.analysis.AnalysisUpload;

/**
 * Hosts CloseAnalysisFragment: the tutor reviews the recorded analysis and sends the close. The fragment sets
 * RESULT_OK when the close is queued.
 */
public class CerrarTicketFinalActivity extends AppCompatActivity {

    private static final String EXTRA_USER = "client_user";
    private static final String EXTRA_VIDEO_URI = "video_uri";
    private static final String EXTRA_FRAME_CROP = "frame_crop";
    private static final String EXTRA_UPLOAD = "cierre_ticket";

    public static Intent newIntent(Context context, User clientUser, Uri videoUri, Rect frameCrop, AnalysisUpload upload) {
        Intent intent = new Intent(context, CerrarTicketFinalActivity.class);
        intent.putExtra(EXTRA_USER, clientUser);
        intent.putExtra(EXTRA_VIDEO_URI, videoUri);
        intent.putExtra(EXTRA_FRAME_CROP, frameCrop);
        intent.putExtra(EXTRA_UPLOAD, upload);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created only on the first start. A recreated activity keeps the fragment
        // the manager restored, together with that fragment's own arguments.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // The type witnesses fix what each getParcelableExtra returns. A value of another type
            // fails its cast when it is passed to newInstance. A missing extra arrives in the
            // fragment as null.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, CloseAnalysisFragment.newInstance(
                            (User) intent.getSerializableExtra(EXTRA_USER),
                            intent.<Uri>getParcelableExtra(EXTRA_VIDEO_URI),
                            intent.<Rect>getParcelableExtra(EXTRA_FRAME_CROP),
                            intent.<AnalysisUpload>getParcelableExtra(EXTRA_UPLOAD)))
                    .commit();
        }
    }
}
