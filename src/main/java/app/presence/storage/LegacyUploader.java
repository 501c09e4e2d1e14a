/*
 * Uploads the Uri given at construction to a path under the storage root and reports whole-number
 * progress, errors and the resulting download link through an UploadCallback. It uses the same
 * task chain as FileStorage.uploadFile: put the file, then request the download URL once the put
 * succeeds, then report the outcome of that request.
 */
package app.presence.storage;

import android.net.Uri;
import android.util.Log;

import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;
import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

@Deprecated
public class LegacyUploader {

    private static final String TAG = "f.h.a.a.u.h.d";

    /**
     * Storage instance and source Uri are fixed at construction, so each upload call sends the
     * same Uri, possibly to a different subreference.
     */
    FirebaseStorage storage;
    Uri fileUri;

    public LegacyUploader(Uri fileUri) {
        storage = FirebaseStorage.getInstance();
        this.fileUri = fileUri;
    }

    public void upload(String subreference, UploadCallback callback) {

        StorageReference storageRef = storage.getReference().child(subreference);

        // putFile starts at once; listeners added right after still receive the task's events,
        // since Task listeners also fire for results already reached.
        StorageTask task = storageRef.putFile(fileUri);

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onError(e);
            }
        });

        task.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onProgress(UploadTask.TaskSnapshot snapshot) {
                // Example: 3 MB of 4 MB transferred gives 75.
                double progress = (100.0 * snapshot.getBytesTransferred()) / snapshot.getTotalByteCount();
                callback.onProgress(((int) progress));
            }
        });


        task.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
            @Override
            public Task<Uri> then(Task<UploadTask.TaskSnapshot> task) throws Exception {
                if (!task.isSuccessful()) {
                    throw task.getException();
                }

                return storageRef.getDownloadUrl();
            }
        }).addOnCompleteListener(new OnCompleteListener<Uri>() {

            @Override
            public void onComplete(Task<Uri> task) {
                if (task.isSuccessful()) {
                    // An exception thrown by callback.onSuccess is caught and logged here, so it
                    // neither escapes the completion handler nor reaches onError.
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
