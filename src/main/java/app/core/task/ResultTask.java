/*
 * AsyncTask base class that runs the subclass work in compute on a background thread named after
 * the task. Listeners get onStart before the work starts and progress values while it runs. On the
 * main thread, onPostExecute delivers the result and also stores it in a field and a one-slot
 * queue. getResultAsync serves later callers either at once or through a helper task that blocks
 * on get(). The deprecated waitForResult blocks on the queue.
 */
package app.core.task;

import android.os.AsyncTask;

import app.common.util.LogUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

public abstract class ResultTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @Deprecated
    private final Object lock = new Object();

    @Deprecated
    private ArrayBlockingQueue<Result> resultQueue = new ArrayBlockingQueue<>(1);

    protected final String taskName;

    protected ProgressListener<Progress> progressListener;

    protected ResultListener<Result> resultListener;

    protected Result result;

    /**
     * Each helper started by getResultAsync is added here.
     */
    protected Set<OnResultTask> runningTasks = new HashSet<>();

    public ResultTask(String taskName) {
        this.taskName = taskName;
    }

    public ResultTask(String taskName, ResultListener<Result> resultListener) {
        this.taskName = taskName;
        this.resultListener = resultListener;
    }

    public boolean isResultAvailable() {
        synchronized (lock) {
            return resultQueue.peek() != null;
        }
    }

    protected abstract Result compute(Params... params);

    public AsyncTask<Void, Void, Result> getResultAsync(OnResultCallback<Result> callback) {

        // Once the task has finished, the stored result is delivered synchronously and null is
        // returned. A cancelled task skips onPostExecute, so in that case the callback gets null.
        if (getStatus() == Status.FINISHED) {
            callback.onResult(result);
            return null;
        }

        // Runs on the thread pool, so the helper's blocking get() occupies a pool thread rather
        // than the default serial queue.
        final AsyncTask<Void, Void, Result> asyncTask = new OnResultTask(callback);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        runningTasks.add((OnResultTask) asyncTask);

        return asyncTask;
    }

    public void clearResultListener() {
        this.resultListener = null;
    }

    @Override
    protected final Result doInBackground(Params... params) {

        // The thread name ties log output and thread dumps to this task.
        Thread.currentThread().setName(taskName);

        LogUtils.logInfo(taskName, "doInBackground");

        return compute(params);

    }

    public void clearListeners() {
        resultListener = null;
        progressListener = null;
    }

    public void clearProgressListener() {
        progressListener = null;
    }

    public void setResultListener(ResultListener<Result> resultListener) {
        this.resultListener = resultListener;
    }

    public void setProgressListener(ProgressListener<Progress> progressListener) {
        this.progressListener = progressListener;
    }

    @Deprecated
    public Result waitForResult() throws InterruptedException {

        LogUtils.logInfo(taskName, "waitResult start");

        if (isCancelled()) {
            LogUtils.logInfo(taskName, "waitResult called when isCancelled task");
            return null;
        }

        // Blocks until onPostExecute offers the result. Because onPostExecute runs on the main
        // thread, calling this from the main thread would block forever.
        final Result result = resultQueue.take();
        synchronized (lock) {
            // Putting the value back keeps it visible to isResultAvailable and to the next waiter.
            resultQueue.offer(result);
        }
        LogUtils.logInfo(taskName, "waitResult returns: " + result);
        return result;
    }

    @Override
    protected void onPostExecute(Result result) {

        super.onPostExecute(result);

        LogUtils.logInfo(taskName, "onPostExecute: { result: " + result + " }");

        this.result = result;

        // offer does not block; if the slot is already full, the new value is dropped rather than
        // replacing the old one.
        resultQueue.offer(result);

        if (resultListener != null) {
            resultListener.onResult(result);
        }
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        LogUtils.logInfo(taskName, "onPreExecute");

        if (resultListener != null)
            resultListener.onStart();
    }

    @Override
    protected void onProgressUpdate(Progress... values) {

        super.onProgressUpdate(values);

        LogUtils.logInfo(taskName, "onProgressUpdate: { values: " + Arrays.toString(values) + " }");

        if (progressListener != null) {
            progressListener.reportProgress(values);
        }
    }

    private final class OnResultTask extends AsyncTask<Void, Void, Result> {

        private final OnResultCallback<Result> callback;

        public OnResultTask(OnResultCallback<Result> callback) {
            this.callback = callback;
        }

        @Override
        protected Result doInBackground(Void... voids) {

            Thread.currentThread().setName("OnResultTask for " + taskName);

            try {
                // get() waits for the outer task. Cancellation or a failure in compute surfaces
                // here as an exception and reaches the callback as null.
                return ResultTask.this.get();
            } catch (Exception e) {
                LogUtils.logExceptionMessage(taskName + ".onResultTask", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Result result) {

            super.onPostExecute(result);

            LogUtils.logInfo(taskName, "OnResultTask.onPostExecute: " + result);

            callback.onResult(result);
        }

    }

    public interface OnResultCallback<Result> {
        void onResult(Result result);
    }

}
