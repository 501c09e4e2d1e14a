/*
 * Acts as the entry screen. It asks for storage and microphone permissions whenever it resumes
 * without them, opens a gallery picker whose chosen video plays in ExoPlayerViewActivity, and
 * launches ScreenCapturerActivity.
 */
package com.jalsavex.video_pizarra;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class VideoPizarraActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any request returning RESULT_OK is handled as the gallery pick, since code 1 from
        // openGallery is the only request started here; the picked content URI travels as the
        // intent data the player activity reads.
        if (Activity.RESULT_OK == resultCode) {
            Uri selectedVideoUri = intent.getData();
            Intent exoPlayerIntent = new Intent(this,
                    ExoPlayerViewActivity.class);
            exoPlayerIntent.setData(selectedVideoUri);
            startActivity(exoPlayerIntent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.galeriaBT:
                openGallery();
                break;
            case R.id.screenCapturerBT:
                startActivity(new Intent(this,
                        ScreenCapturerActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_pizarra);
        findViewById(R.id.galeriaBT).setOnClickListener(this);
        findViewById(R.id.screenCapturerBT).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the check runs on every resume, a denied permission is requested again each time
        // the screen returns.
        if (!PermissionUtils.hasPermissions(this)) {
            PermissionUtils.requestPermissions(this);
        }
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        // EXTRA_LOCAL_ONLY asks the picker for videos already stored on the device.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(intent, 1);
    }
}
