package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Replacement of Firebase Storage's StorageReference, written for this app: a path in the bucket
 * folder of {@link FirebaseStorage}, with upload from a Uri, download to a file, download URL and
 * delete.
 */
public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = normalize(path);
    }

    private static String normalize(String path) {
        StringBuilder sb = new StringBuilder();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                sb.append('/').append(part);
            }
        }
        return sb.length() == 0 ? "/" : sb.toString();
    }

    File file() {
        return new File(storage.root(), path.substring(1));
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path + "/" + pathString);
    }

    public String getPath() {
        return path;
    }

    /** Copies the content of the Uri into the bucket. */
    public UploadTask putFile(Uri uri) {
        boolean local = uri.getScheme() == null || "file".equals(uri.getScheme());
        UploadTask task = new UploadTask(this, local ? new File(uri.getPath()).length() : -1);
        task.start(() -> uri.getScheme() == null
                ? new FileInputStream(uri.getPath())
                : storage.context().getContentResolver().openInputStream(uri));
        return task;
    }

    /** Copies the stored object into the destination file. */
    public FileDownloadTask getFile(File destinationFile) {
        FileDownloadTask task = new FileDownloadTask(this, destinationFile);
        task.start(() -> {
            File source = file();
            if (!source.isFile()) {
                throw StorageException.notFound(path);
            }
            return new FileInputStream(source);
        });
        return task;
    }

    /** A file: URI of the stored object; fails with ERROR_OBJECT_NOT_FOUND when there is none. */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        File f = file();
        if (f.isFile()) {
            source.setResult(Uri.fromFile(f));
        } else {
            source.setException(StorageException.notFound(path));
        }
        return source.getTask();
    }

    public Task<Void> delete() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        File f = file();
        if (f.isFile() && f.delete()) {
            source.setResult(null);
        } else {
            source.setException(StorageException.notFound(path));
        }
        return source.getTask();
    }

    @Override
    public String toString() {
        return "gs://" + storage.bucket() + path;
    }

    interface Opener {
        InputStream open() throws Exception;
    }
}
