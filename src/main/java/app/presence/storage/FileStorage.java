package app.presence.storage;

import android.net.Uri;

import com.google.firebase.storage.c0;
import com.google.firebase.storage.d0;
import com.google.firebase.storage.h0;
import com.google.firebase.storage.u;
import com.google.firebase.storage.v;
import com.google.firebase.storage.z;

import app.common.util.LogUtils;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class FileStorage {

    public Task<Void> deleteFile(String remotePath) {

        c0 storageRef = v.f().n(remotePath);

        LogUtils.logInfo("FileStorage", "delete: " + storageRef.n());

       return storageRef.c();
    }

    /**
     * A null path, or any exception thrown while starting, only logs and deletes the local file.
     * The listener gets no callback, so callers must check the file themselves.
     */
    public void downloadFile(String remotePath, DownloadListener listener) {

        try {
            if (remotePath == null) {
                throw new Exception("link is null.");
            }

            d0 task = v.f()
                    .n(remotePath)
                    .k(listener.getFile());

            // The listener is attached for both outcomes, success and failure.
            task.H(listener);
            task.F(new z<u.a>() {
                @Override
                public void a(u.a snapshot) {
                    // Whole percent, truncated. For example, 999 of 1000 bytes gives 99.9,
                    // reported as 99.
                    double progress = (100.0 * snapshot.b()) / snapshot.c();
                    listener.onProgress(((int) progress));
                }
            });
            task.D(listener);

        } catch (IOException e) {
            LogUtils.logExceptionMessage("FileStorage", e);
            if (listener.getFile() != null) {
                listener.getFile().delete();
            }
        } catch (Exception e) {
            LogUtils.logExceptionMessage("FileStorage", e);
            if (listener.getFile() != null) {
                listener.getFile().delete();
            }
        }
    }

    /**
     * subreference is resolved against the storage root. An upload failure reaches
     * callback.onError twice: once from the listener below and once through the chained task.
     */
    public void uploadFile(Uri fileUri, String subreference, UploadCallback callback) {

        c0 storageRef = v.f().l().a(subreference);

        d0 task = storageRef.u(fileUri);

        task.D(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onError(e);
            }
        });

        task.F(new z<h0.b>() {
            @Override
            public void a(h0.b snapshot) {
                double progress = (100.0 * snapshot.b()) / snapshot.c();
                callback.onProgress(((int) progress));
            }
        });


        task.continueWithTask(new Continuation<h0.b, Task<Uri>>() {
            @Override
            public Task<Uri> then(Task<h0.b> task) throws Exception {
                // Rethrowing makes the chained task fail, so onComplete reports the upload's own
                // exception.
                if (!task.isSuccessful()) {
                    throw task.getException();
                }

                // The link is requested only after the upload has succeeded.
                return storageRef.f();
            }
        }).addOnCompleteListener(new OnCompleteListener<Uri>() {

            @Override
            public void onComplete(Task<Uri> task) {
                if (task.isSuccessful()) {
                    Uri downloadUri = task.getResult();
                    callback.onSuccess(downloadUri.toString());
                } else {
                    callback.onError(task.getException());
                }
            }
        });
    }
}
