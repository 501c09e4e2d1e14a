/*
 * Holds a single-thread Executor for disk work and hands it out through getDiskIO, so tasks
 * submitted there run one at a time in submission order. A nested Executor posts commands to a
 * Handler on the main Looper.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    private final Executor diskIO;

    public AppExecutors() {
        this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3), new MainThreadExecutor());
    }

    private AppExecutors(Executor diskIO, Executor networkIO, Executor mainThread) {
        this.diskIO = diskIO;
    }

    public Executor getDiskIO() {
        return diskIO;
    }
    /**
     * Each execute call posts the Runnable to a Handler bound to the main Looper, so it runs later
     * on the main thread and not inline on the caller's thread.
     */
    private static class MainThreadExecutor implements Executor {
        private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mainThreadHandler.post(command);
        }
    }
}
