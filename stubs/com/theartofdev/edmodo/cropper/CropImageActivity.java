/*
 * Replacement of Android-Image-Cropper's CropImageActivity (com.theartofdev.edmodo.cropper), written
 * for this app: asks for a picture (ACTION_GET_CONTENT) when it was given none, shows it in a
 * CropImageView with the options of CropImage.ActivityBuilder, and on OK writes the cropped picture
 * as a PNG in the cache folder and returns its address (RESULT_OK), or the error (code 204).
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops one picture and returns the outcome to the caller: it asks for a picture when none was
 * passed, loads it into a CropImageView with the passed options, and on OK saves the cut to a
 * file.
 */
public class CropImageActivity extends Activity {

    private static final int PICK_IMAGE_REQUEST_CODE = 200;

    private CropImageView cropImageView;
    private Uri source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        cropImageView = new CropImageView(this);
        root.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndFinish();
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        Bundle options = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        if (options != null) {
            if (options.containsKey("guidelines")) {
                cropImageView.setGuidelines(CropImageView.Guidelines.valueOf(options.getString("guidelines")));
            }
            if (options.containsKey("cropShape")) {
                cropImageView.setCropShape(CropImageView.CropShape.valueOf(options.getString("cropShape")));
            }
            if (options.containsKey("aspectX")) {
                cropImageView.setAspectRatio(options.getInt("aspectX"), options.getInt("aspectY"));
            }
        }
        source = savedInstanceState != null ? (Uri) savedInstanceState.getParcelable("source")
                : (Uri) getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        if (source == null) {
            if (savedInstanceState == null) {
                // Only a content picker is offered here, unlike Android-Image-Cropper's activity,
                // whose chooser also offers the camera.
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
            }
        } else {
            load(source);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("source", source);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                source = data.getData();
                load(source);
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    private void load(Uri uri) {
        try {
            cropImageView.setImageUri(uri);
        } catch (IOException | RuntimeException e) {
            finishWith(null, e);
        }
    }

    private void cropAndFinish() {
        Bitmap cropped = cropImageView.getCroppedImage();
        if (cropped == null) {
            finishWith(null, new IllegalStateException("No picture to crop"));
            return;
        }
        try {
            File out = File.createTempFile("cropped", ".png", getCacheDir());
            OutputStream stream = new FileOutputStream(out);
            try {
                // The cut is always written as a lossless PNG, whereas the library's activity
                // writes JPEG at quality 90 by default.
                cropped.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } finally {
                stream.close();
            }
            finishWith(Uri.fromFile(out), null);
        } catch (IOException e) {
            finishWith(null, e);
        }
    }

    private void finishWith(Uri uri, Exception error) {
        CropImage.ActivityResult result = new CropImage.ActivityResult(source, uri, error,
                cropImageView.getCropRect());
        Intent data = new Intent();
        data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result);
        setResult(error == null ? RESULT_OK : CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        finish();
    }
}
