/*
 * Runs Task objects on a shared executor while keeping tasks that share a key in sequence. enqueue
 * schedules a task at once unless a started task with the same key is tracked; otherwise the task
 * waits in the tasks list. When a keyed task finishes, it leaves the list and re-enqueues the
 * first waiting task with its key, shortening that task's delay by the time already waited. The
 * list is guarded by the TaskQueue class monitor.
 */
package app.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskQueue {
    /**
     * newScheduledThreadPool returns a ScheduledExecutorService, so delayed tasks can be scheduled
     * on it. With 4 processors it keeps 8 core threads.
     */
    public static final Executor DEFAULT_POOL = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2);
    /**
     * All scheduling goes through this field, which must be a ScheduledExecutorService whenever a
     * task has a positive delay.
     */
    private static Executor executor = DEFAULT_POOL;

    public static abstract class Task implements Runnable {
        private String tag;
        private String key;
        private long delay;
        private long deadline;
        private boolean started;
        private Future<?> future;
        /**
         * This is set on the first run, so later runs return at once, and enqueue does not track a
         * task already marked.
         */
        private AtomicBoolean finished = new AtomicBoolean();

        /**
         * Empty tag or key strings are stored as null, so "" and null both mean none. A delay of
         * zero or less leaves delay and deadline at 0; for example, a delay of 1000 created at
         * wall time T gives a deadline of T+1000.
         */
        public Task(String tag, long delay, String key) {
            if (!"".equals(tag)) {
                this.tag = tag;
            }

            if (delay > 0) {
                this.delay = delay;
                this.deadline = System.currentTimeMillis() + delay;
            }

            if (!"".equals(key)) {
                this.key = key;
            }
        }

        public abstract void execute();

        @Override
        public void run() {
            if (finished.getAndSet(true)) {
                return;
            }
            try {
                // This exposes the key to code running on this pool thread during execute;
                // onFinished resets it.
                currentKey.set(key);
                execute();
            } finally {
                onFinished();
            }
        }

        private void onFinished() {
            // A task with neither tag nor key was never tracked, and its null key already left
            // currentKey null, so there is nothing to undo.
            if (tag == null && key == null) {
                return;
            }
            currentKey.set(null);
            // This uses the same monitor as the static synchronized enqueue, so removal, hand-off
            // and the nested enqueue happen as one step relative to other enqueues.
            synchronized (TaskQueue.class) {
                tasks.remove(this);
                if (key != null) {
                    Task t = takePending(key);
                    if (t != null) {
                        // Example: a task with a delay of 1000 created at 0 and handed off at 700
                        // is scheduled with 300; handed off at 1500, it runs at once.
                        if (t.delay != 0) {
                            t.delay = Math.max(0, t.deadline - System.currentTimeMillis());
                        }
                        enqueue(t);
                    }
                }
            }
        }
    }

    private TaskQueue() {
    }

    /**
     * Returns a Future when the executor provides one, or null for a plain Executor. A positive
     * delay on an executor that cannot schedule throws IllegalArgumentException.
     */
    private static Future<?> schedule(Runnable runnable, long delay) {
        if (delay > 0) {
            if (executor instanceof ScheduledExecutorService) {
                return ((ScheduledExecutorService) executor).schedule(runnable, delay, TimeUnit.MILLISECONDS);
            }
            throw new IllegalArgumentException("The executor set does not support scheduling");

        }
        if (executor instanceof ExecutorService) {
            return ((ExecutorService) executor).submit(runnable);
        } else {
            executor.execute(runnable);
            return null;
        }
    }

    /**
     * Holds unfinished tasks that have a tag or key, in enqueue order; the started flag separates
     * running tasks from waiting ones.
     */
    private static final List<Task> tasks = new ArrayList<Task>();

    public synchronized static void enqueue(Task task) {
        //if key is null, always run; otherwise run only if no one is executing with the key
        boolean start = task.key == null || !isPending(task.key);
        // tag != null or key != null.
        if ((task.tag != null || task.key != null) && !task.finished.get()) {
            // non-finished task, track the tag or key it has; tracked before it is scheduled, so
            // a task with the same key enqueued while this one runs finds it pending
            tasks.add(task);
        }
        if (start) {
            task.started = true;
            task.future = schedule(task, task.delay);
        }
    }

    /**
     * Only started tasks count, so waiting entries never block the task chosen by the hand-off.
     */
    private static boolean isPending(String key) {
        for (Task t : tasks) {
            if (t.started && key.equals(t.key)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removes and returns the first tracked task with this key regardless of its started flag, or
     * null when there is none.
     */
    private static Task takePending(String key) {
        for (int i = 0, s = tasks.size(); i < s; i++) {
            Task t = tasks.get(i);
            if (key.equals(t.key)) {
                return tasks.remove(i);
            }
        }

        return null;
    }

    /**
     * Per-thread, so each pool thread sees only the key of the task it is running.
     */
    private static final ThreadLocal<String> currentKey = new ThreadLocal<String>();
}
