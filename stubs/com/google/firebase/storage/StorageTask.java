package com.google.firebase.storage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement of Firebase Storage's StorageTask, written for this app: a copy between a stream and a
 * file, run on a background thread, that reports progress snapshots and its outcome on the main
 * thread (success and failure listeners through the Tasks API).
 */
public abstract class StorageTask<ResultT extends StorageTask.ProvideError> extends Task<ResultT> {

    private static final ExecutorService WORKER = Executors.newCachedThreadPool();
    private static Handler mainHandler;

    private final TaskCompletionSource<ResultT> source = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super ResultT>> progressListeners = new CopyOnWriteArrayList<>();

    /** What a snapshot tells of a failure. */
    public interface ProvideError {
        Exception getError();
    }

    abstract OutputStream openTarget() throws Exception;

    abstract ResultT snapshot(long transferred, long total, Exception error);

    abstract long totalBytes();

    abstract void finished() throws Exception;

    void start(StorageReference.Opener opener) {
        WORKER.execute(() -> {
            long done = 0;
            try (InputStream in = opener.open(); OutputStream out = openTarget()) {
                long total = totalBytes();
                byte[] buf = new byte[64 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    progress(snapshot(done, Math.max(total, done), null));
                }
            } catch (Exception e) {
                source.setException(StorageException.fromException(e));
                return;
            }
            try {
                finished();
                source.setResult(snapshot(done, done, null));
            } catch (Exception e) {
                source.setException(StorageException.fromException(e));
            }
        });
    }

    private void progress(ResultT snapshot) {
        synchronized (StorageTask.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(() -> {
            for (OnProgressListener<? super ResultT> l : progressListeners) {
                l.onProgress(snapshot);
            }
        });
    }

    /**
     * Firebase also offers forms that take an Activity or an Executor, and a
     * removeOnProgressListener. This stub has only this form, and its listeners are called on the
     * main thread.
     */
    public StorageTask<ResultT> addOnProgressListener(OnProgressListener<? super ResultT> listener) {
        progressListeners.add(listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        source.getTask().addOnSuccessListener(listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnSuccessListener(Activity activity, OnSuccessListener<? super ResultT> listener) {
        source.getTask().addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnSuccessListener(Executor executor, OnSuccessListener<? super ResultT> listener) {
        source.getTask().addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(OnFailureListener listener) {
        source.getTask().addOnFailureListener(listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(Activity activity, OnFailureListener listener) {
        source.getTask().addOnFailureListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(Executor executor, OnFailureListener listener) {
        source.getTask().addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        source.getTask().addOnCompleteListener(listener);
        return this;
    }

    @Override
    public <R> Task<R> continueWithTask(Continuation<ResultT, Task<R>> continuation) {
        return source.getTask().continueWithTask(continuation);
    }

    @Override
    public <R> Task<R> continueWith(Continuation<ResultT, R> continuation) {
        return source.getTask().continueWith(continuation);
    }

    @Override
    public Exception getException() {
        return source.getTask().getException();
    }

    @Override
    public ResultT getResult() {
        return source.getTask().getResult();
    }

    @Override
    public <X extends Throwable> ResultT getResult(Class<X> exceptionType) throws X {
        return source.getTask().getResult(exceptionType);
    }

    /**
     * Fixed false. Firebase Storage's StorageTask can be cancelled, paused and resumed, but this
     * stub has none of these, so a started copy runs on until it succeeds or fails.
     */
    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public boolean isComplete() {
        return source.getTask().isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return source.getTask().isSuccessful();
    }
}
