/*
 * Shows a zoomable preview of one chat image given by URL and lets the user share it or save it to
 * the public downloads folder. onCreate takes the URL from saved state or the intent, and
 * showImage loads it into the view through Glide while also starting a DownloadTask that writes
 * the file into the app cache. Share and save both go through fetchImageFile, which reuses a
 * finished successful download or restarts a failed one, then hands the cached File to the
 * callback once the task reports success. Saving first checks the write permission and, once it is
 * granted, copies the file and registers it in MediaStore.
 */
package com.braranex.www.chat.mvp.view.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norreto.sos.core.android.glide.GlideRequestManagers;

import app.ids.AppLayouts;
import app.ids.ViewIds;
import app.binding.item.PhotoPreviewBinding;
import app.audio.prefs.FileUtil;
import app.network.Result;
import app.activity.BaseSosActivity;
import app.core.task.DownloadTask;
import app.core.task.LifecycleResultCallback;
import app.core.task.ResultCallback;
import app.core.task.ResultTask;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;

public class PreviewChatActivity extends BaseSosActivity implements View.OnClickListener {

    private PhotoPreviewBinding binding;

    /**
     * The most recent download; fetchImageFile replaces it with a fresh task when the previous run
     * failed, so callers attach to the current field value.
     */
    private DownloadTask downloadTask;

    /**
     * Glide display and the file download run independently: whichever Glide callback fires clears
     * the loading flag, and both return false so Glide still applies the outcome to the target as
     * usual.
     */
    private void showImage(String imageUrl) {
        binding.setImageUrl(imageUrl);
        binding.setLoading(true);

        GlideRequestManagers.getRequestManagerFromActivity(this)
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        binding.setLoading(false);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        binding.setLoading(false);
                        return false;
                    }
                })
                .into(binding.previewZoom);

        // Click handlers are registered before the download starts; they all go to onClick, which
        // dispatches by view id.
        binding.backImage.setOnClickListener(this);
        binding.shareButton.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);

        downloadImage();
    }

    private void downloadImage() {
        // Async download
        String imageUrl = binding.getImageUrl();
        String fileName = FileUtil.getFileName(imageUrl);
        File cacheImageFile = new File(getCoreApp().getCacheFolder(), "previewimage." + fileName);
        // Deletes any earlier copy at this cache path, built as "previewimage." plus the name
        // FileUtil derives from the URL, so a file left from a previous run is not taken for this
        // download.
        cacheImageFile.delete();

        downloadTask = new DownloadTask(this, binding.getImageUrl(), cacheImageFile);
        downloadTask.execute();
    }

    /**
     * requestPermission is true for a button press and false when called back after a grant, so
     * this method never prompts a second time in a row.
     */
    private void saveImageToGallery(boolean requestPermission) {
        // Async permission request with UI callback
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (requestPermission) {
                // Request code 3 must match the check in onRequestPermissionsResult, which calls
                // this method again once the permission is granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            }
            return;
        }

        // From this point on, write external storage permission is granted
        fetchImageFile(new LifecycleResultCallback<File>(this) {
            @Override
            public void handleResult(Result<File> result) {
                File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // Keeps the cached file name, including its "previewimage." prefix, so saving the
                // same image again writes to the same file in downloads.
                File destinationFile = new File(publicDir, result.data.getName());
                try {
                    publicDir.mkdirs();
                    copyFile(result.data, destinationFile);
                } catch (IOException e) {
                    LogUtils.logExceptionMessage("PreviewChatActivity", e);
                    // On a copy failure the error is logged and nothing is registered in
                    // MediaStore.
                    return;
                }
                String destinationPath = destinationFile.getAbsolutePath();
                String mimeType = FileUtil.getMimeType(PreviewChatActivity.this, Uri.fromFile(new File(destinationPath)));

                ContentValues image = new ContentValues();
                // Registers the copy in the public downloads folder in MediaStore.
                image.put(MediaStore.Images.Media.DATA, destinationPath); // deprecated, but still working
                image.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                image.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                ContentResolver contentResolver = getContentResolver();
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            }
        });
    }

    /**
     * Streams in 8192-byte chunks until read returns -1; the nested finally blocks close the
     * output and then the input even when a read or write throws.
     */
    private static void copyFile(File source, File destination) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private void fetchImageFile(ResultCallback<File> callback) {
        // A finished task is reused only if it completed with a success result whose data is true;
        // a null result from a failed or interrupted get, a failure, or false data all start a new
        // download and show loading again.
        if (downloadTask.getStatus() == AsyncTask.Status.FINISHED) { // check and reuse last successful fetch
            Result<Boolean> result = null;
            try {
                result = downloadTask.get();
            } catch (ExecutionException | InterruptedException e) {
                LogUtils.logExceptionMessage("PreviewChatActivity", e);
            }
            boolean download = result == null || !result.isSuccess() || !result.data;
            if (download) {
                downloadImage();
                binding.setLoading(true);
            }
        } else {
            // While the first download is still running, the spinner is shown and the callback
            // below waits for that same task.
            binding.setLoading(true);
        }

        // Attaches to whichever task is current after the reuse check, so the callback sees the
        // restarted download when one was started.
        downloadTask.getResultAsync(new ResultTask.OnResultCallback<Result<Boolean>>() {
            @Override
            public void onResult(Result<Boolean> result) {
                // isDestroyed exists from API 17, so the destroyed-activity check runs only on
                // those versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (isDestroyed()) {
                        return;
                    }
                }

                binding.setLoading(false);

                if (result != null && result.isSuccess() && result.data) {
                    File imageFile = downloadTask.getOutputFile();
                    Result<File> fileResult = new Result<>();
                    fileResult.succeedWith(imageFile);
                    callback.onResult(fileResult);
                } else {
                    // A missing result or empty error falls back to "error_aplicacion";
                    // "error_conexion" shows the connection dialog, and any other key is
                    // translated and shown with the result's key as the dialog title, or no title
                    // when the result is null.
                    String error = result != null && !StringUtils.isEmpty2(result.error) ? result.error : "error_aplicacion";
                    if (error.equals("error_conexion")) {
                        AndroidUtils.showConnectionDialog(PreviewChatActivity.this);
                    } else {
                        // Show string depending error
                        error = app.translateKey(error);
                        AndroidUtils.showTitledDialog(PreviewChatActivity.this,
                                result == null ? null : result.key, error);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        LogUtils.logInfo("PreviewChatActivity", "onClick");
        int id = view.getId();
        // Share waits for the cached file and passes its path and MIME type to the share helper;
        // the download button asks for permission when needed.
        if (id == ViewIds.backIV) {
            onBackPressed();

        } else if (id == ViewIds.shareBT) {
            fetchImageFile(new LifecycleResultCallback<File>(this) {
                @Override
                public void handleResult(Result<File> result) {
                    File imageFile = result.data;
                    String mimeType = FileUtil.getMimeType(PreviewChatActivity.this, Uri.fromFile(imageFile));
                    AndroidUtils.shareFile(PreviewChatActivity.this, imageFile.getAbsolutePath(), mimeType);
                }
            });

        } else if (id == ViewIds.downloadBT) {
            saveImageToGallery(true);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String imageUrl;
        binding = DataBindingUtil.setContentView(this, AppLayouts.activity_preview_chat);
        // Saved state takes priority over the intent extra; with neither URL present the activity
        // finishes without loading anything.
        if (savedInstanceState != null && savedInstanceState.getString("key.url.image") != null) {
            imageUrl = savedInstanceState.getString("key.url.image");
        } else if (getIntent() != null && getIntent().getStringExtra("key.url.image") != null) {
            imageUrl = getIntent().getStringExtra("key.url.image");
        } else {
            finish();
            return;
        }

        showImage(imageUrl);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 3) {
            // Continues the save only when the first requested permission is write storage and it
            // was granted; a denial leaves the image unsaved with no message.
            if (permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImageToGallery(false);
            }
        }
    }

    /**
     * Stores "key.path" and "key.name.image", copied from the intent, into the saved state before
     * the base class saves the rest.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("key.path", getIntent().getStringExtra("key.path"));
        outState.putString("key.name.image", getIntent().getStringExtra("key.name.image"));
        super.onSaveInstanceState(outState);
    }

    @Override
    protected String getScreenName() {
        return "VistaPreviaChat";
    }

    @Override
    protected String getTag() {
        return "PreviewChatActivity";
    }

}
