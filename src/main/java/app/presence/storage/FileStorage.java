/*
 * Wraps Firebase Storage for three jobs: deleting an object by its URL, downloading an object into
 * the file held by a DownloadListener, and uploading a local Uri before resolving its download
 * link. Results come back asynchronously through the returned Task, the DownloadListener or an
 * UploadCallback.
 */
package app.presence.storage;

import android.net.Uri;

import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;
import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;

import app.common.util.LogUtils;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class FileStorage {

    public Task<Void> deleteFile(String remotePath) {

        StorageReference storageRef = FirebaseStorage.getInstance().getReferenceFromUrl(remotePath);

        LogUtils.logInfo("FileStorage", "delete: " + storageRef.getPath());

       return storageRef.delete();
    }

    public void downloadFile(String remotePath, DownloadListener listener) {

        try {
            // Throwing here routes a null link into the catch below, which deletes the target file
            // like any other setup failure.
            if (remotePath == null) {
                throw new Exception("link is null.");
            }

            StorageTask task = FirebaseStorage.getInstance()
                    .getReferenceFromUrl(remotePath)
                    .getFile(listener.getFile());

            task.addOnSuccessListener(listener);
            task.addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onProgress(FileDownloadTask.TaskSnapshot snapshot) {
                    // Computed in double so the long byte counts are not truncated before
                    // dividing; example: 512 of 2048 bytes gives 25.0, cast to 25.
                    double progress = (100.0 * snapshot.getBytesTransferred()) / snapshot.getTotalByteCount();
                    listener.onProgress(((int) progress));
                }
            });
            task.addOnFailureListener(listener);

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

    public void uploadFile(Uri fileUri, String subreference, UploadCallback callback) {

        // subreference is a path under the bucket root, unlike the full URL taken by deleteFile
        // and downloadFile.
        StorageReference storageRef = FirebaseStorage.getInstance().getReference().child(subreference);

        StorageTask task = storageRef.putFile(fileUri);

        // An upload failure reaches callback.onError here and again through the completion handler
        // of the chained task below.
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onError(e);
            }
        });

        task.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onProgress(UploadTask.TaskSnapshot snapshot) {
                double progress = (100.0 * snapshot.getBytesTransferred()) / snapshot.getTotalByteCount();
                callback.onProgress(((int) progress));
            }
        });


        task.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
            @Override
            public Task<Uri> then(Task<UploadTask.TaskSnapshot> task) throws Exception {
                // Rethrowing makes the chained task fail with the upload's own exception, so the
                // completion handler reports it.
                if (!task.isSuccessful()) {
                    throw task.getException();
                }

                return storageRef.getDownloadUrl();
            }
        }).addOnCompleteListener(new OnCompleteListener<Uri>() {

            @Override
            public void onComplete(Task<Uri> task) {
                if (task.isSuccessful()) {
                    Uri downloadUri = task.getResult();
                    // The result is the https download link, a form that deleteFile and
                    // downloadFile accept.
                    callback.onSuccess(downloadUri.toString());
                } else {
                    callback.onError(task.getException());
                }
            }
        });
    }
}
