package com.google.firebase.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Replacement of Firebase Storage's UploadTask, written for this app: writes into a temporary file of
 * the bucket folder, renamed to the object's name when the copy is complete.
 */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    private final StorageReference ref;
    private final File partial;
    private final long size;

    UploadTask(StorageReference ref, long size) {
        this.ref = ref;
        this.size = size;
        this.partial = new File(ref.file().getPath() + ".upload");
    }

    @Override
    OutputStream openTarget() throws Exception {
        File dir = partial.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new java.io.IOException("Cannot create " + dir);
        }
        return new FileOutputStream(partial);
    }

    @Override
    long totalBytes() {
        return size;
    }

    @Override
    void finished() throws Exception {
        File target = ref.file();
        if (target.exists() && !target.delete() || !partial.renameTo(target)) {
            throw new java.io.IOException("Cannot store " + target);
        }
    }

    @Override
    TaskSnapshot snapshot(long transferred, long total, Exception error) {
        return new TaskSnapshot(transferred, total, error);
    }

    /** The state of an upload. */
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
         * Storage it gives the error that ended the upload, and the snapshot also offers
         * getMetadata, which this stub lacks.
         */
        @Override
        public Exception getError() {
            return error;
        }
    }
}
