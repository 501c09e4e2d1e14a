package testing;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.util.Map;

/**
 * Registered with surefire (pom.xml): a test still running after five minutes has hung (the longest takes well
 * under one). The stacks of the threads running test or app code are printed and the test's thread is
 * interrupted, so the run fails there and says where instead of waiting for CI's time limit; a test that does
 * not end a minute later stops the test JVM.
 */
public class HangWatch extends RunListener {

    private static final long LIMIT_MS = 5 * 60_000;
    private static final long GRACE_MS = 60_000;

    private volatile Description running;
    private volatile long startedAt;

    public HangWatch() {
        Thread watcher = new Thread(this::watch, "hang-watch");
        watcher.setDaemon(true);
        watcher.start();
    }

    @Override
    public void testStarted(Description description) {
        startedAt = System.currentTimeMillis();
        running = description;
    }

    @Override
    public void testFinished(Description description) {
        running = null;
    }

    private void watch() {
        Description interrupted = null;
        while (true) {
            try {
                Thread.sleep(5_000);
            } catch (InterruptedException e) {
                return;
            }
            Description test = running;
            long age = System.currentTimeMillis() - startedAt;
            if (test == null || age < LIMIT_MS) {
                continue;
            }
            if (test != interrupted) {
                interrupted = test;
                System.err.println("HangWatch: " + test + " has run for " + age / 1000 + " s; its threads:");
                Map<Thread, StackTraceElement[]> stacks = Thread.getAllStackTraces();
                // the test's own thread first, then the others that run test or app code
                for (boolean testThread : new boolean[] {true, false}) {
                    for (Map.Entry<Thread, StackTraceElement[]> e : stacks.entrySet()) {
                        if (isTestThread(e.getValue()) == testThread && runsTestOrApp(e.getValue())) {
                            System.err.println("\"" + e.getKey().getName() + "\" " + e.getKey().getState());
                            int printed = 0;
                            for (StackTraceElement frame : e.getValue()) {
                                // Robolectric's method handles add a frame or two to every call
                                if (!frame.getClassName().startsWith("java.lang.invoke.") && printed++ < 25) {
                                    System.err.println("    at " + frame);
                                }
                            }
                        }
                    }
                }
                for (Map.Entry<Thread, StackTraceElement[]> e : stacks.entrySet()) {
                    if (isTestThread(e.getValue())) {
                        e.getKey().interrupt();
                    }
                }
            } else if (age > LIMIT_MS + GRACE_MS) {
                System.err.println("HangWatch: " + test + " did not end after the interrupt; stopping the test JVM");
                Runtime.getRuntime().halt(1);
            }
        }
    }

    private static boolean runsTestOrApp(StackTraceElement[] stack) {
        for (StackTraceElement frame : stack) {
            String c = frame.getClassName();
            if (!c.startsWith("testing.HangWatch") && !c.matches("(java|jdk|sun|com\\.sun|org\\.robolectric|org\\.junit"
                    + "|org\\.apache|android|androidx|dalvik|libcore|okhttp3|okio|com\\.google\\.common)\\..*")) {
                return true;
            }
        }
        return false;
    }

    private static boolean isTestThread(StackTraceElement[] stack) {
        for (StackTraceElement frame : stack) {
            if (frame.getClassName().startsWith("org.junit.runners.model.FrameworkMethod")) {
                return true;
            }
        }
        return false;
    }
}
