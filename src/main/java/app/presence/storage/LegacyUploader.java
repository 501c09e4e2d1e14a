package app.presence.storage;

import android.net.Uri;
import android.util.Log;

import com.google.firebase.storage.c0;
import com.google.firebase.storage.d0;
import com.google.firebase.storage.h0;
import com.google.firebase.storage.v;
import com.google.firebase.storage.z;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

/**
 * Same flow as FileStorage.uploadFile, except the storage instance is fixed at construction and
 * the file is bound per instance.
 */
@Deprecated
public class LegacyUploader {

    private static final String TAG = "f.h.a.a.u.h.d";

    v storage;
    Uri fileUri;

    public LegacyUploader(Uri fileUri) {
        storage = v.f();
        this.fileUri = fileUri;
    }

    /**
     * An upload failure reaches onError twice: once from the listener below and once through the
     * chained task.
     */
    public void upload(String subreference, UploadCallback callback) {

        c0 storageRef = storage.l().a(subreference);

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
                // For example, 250 of 1000 bytes reports 25.
                double progress = (100.0 * snapshot.b()) / snapshot.c();
                callback.onProgress(((int) progress));
            }
        });


        task.continueWithTask(new Continuation<h0.b, Task<Uri>>() {
            @Override
            public Task<Uri> then(Task<h0.b> task) throws Exception {
                // Rethrows so the chained task fails and onComplete passes the upload's exception
                // to onError.
                if (!task.isSuccessful()) {
                    throw task.getException();
                }

                return storageRef.f();
            }
        }).addOnCompleteListener(new OnCompleteListener<Uri>() {

            @Override
            public void onComplete(Task<Uri> task) {
                if (task.isSuccessful()) {
                    // An exception thrown inside onSuccess is caught and logged here and is not
                    // passed to onError.
                    try {
                        Uri downloadUri = task.getResult();
                        callback.onSuccess(downloadUri.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                    }
                } else {
                    callback.onError(task.getException());
                }
            }
        });
    }
}
