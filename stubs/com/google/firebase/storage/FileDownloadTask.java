package com.google.firebase.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Replacement of Firebase Storage's FileDownloadTask, written for this app: copies a stored object
 * into a local file.
 */
public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    private final StorageReference ref;
    private final File destination;

    FileDownloadTask(StorageReference ref, File destination) {
        this.ref = ref;
        this.destination = destination;
    }

    @Override
    OutputStream openTarget() throws Exception {
        File dir = destination.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new java.io.IOException("Cannot create " + dir);
        }
        return new FileOutputStream(destination);
    }

    @Override
    long totalBytes() {
        return ref.file().length();
    }

    @Override
    void finished() {
    }

    @Override
    TaskSnapshot snapshot(long transferred, long total, Exception error) {
        return new TaskSnapshot(transferred, total, error);
    }

    /** The state of a download. */
    public class TaskSnapshot implements StorageTask.ProvideError {
        private final long transferred;
        private final long total;
        private final Exception error;

        TaskSnapshot(long transferred, long total, Exception error) {
            this.transferred = transferred;
            this.total = total;
            this.error = error;
        }

        public long getBytesTransferred() {
            return transferred;
        }

        public long getTotalByteCount() {
            return total;
        }

        /**
         * Always null in this stub, because every snapshot is made with no error. In Firebase
         * Storage, a snapshot's getError gives the error that ended the task.
         */
        @Override
        public Exception getError() {
            return error;
        }
    }
}
