package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.WindowManagerGlobal;

import org.robolectric.RuntimeEnvironment;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sswing.tasks.GetLoginNonceTask;
import com.norreto.sswing.tasks.LoginEmailTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.network.Result;
import backend.BackendServer;

/**
 * Shared test support: one backend replacement per test JVM (its settings point the app at it), the
 * main looper run until a condition holds, and a sign-in through the app's own login tasks.
 */
public final class AppTest {

    private static BackendServer server;
    private static CoreApplication clearedFor;

    private AppTest() {
    }

    /** Starts the backend replacement once and points the app at it; call from @BeforeClass (the app reads the
     *  settings when it is created, before each test method). */
    public static synchronized BackendServer backend() throws Exception {
        if (server == null) {
            server = BackendServer.start();
        }
        return server.setAppProperties();
    }

    public static CoreApplication app() {
        return (CoreApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and waits for background work) until the condition holds or 10 s pass. */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * The app's repository lives as long as the process (here: the test JVM), but Robolectric drops the main
     * looper's queued messages when a test ends. A LiveData whose posted value was dropped takes no further posts
     * (on a device the main looper never drops them), so a test that changes the signed-in user lets the posted
     * cookie (and the course list) reach the main thread before it ends: call from @After.
     */
    public static void settle() throws Exception {
        LiveData<AuthCookie> live = app().getRepository().getCookieLiveData();
        idleUntil(() -> !posting(app().getRepository().getCourseSections())
                && (live.hasActiveObservers() ? cookieCaughtUp() : !posting(live)));
        // A post that lands after the test runs in the next test's set-up, before its application is there; a window
        // left open would then be laid out (a TextView's layout fails without the application): close them now.
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True once the cookie LiveData holds the stored cookie with nothing more posted to it: the store's change
     * reaches the LiveData from a background thread, and only while it is observed.
     */
    public static boolean cookieCaughtUp() throws Exception {
        LiveData<AuthCookie> live = app().getRepository().getCookieLiveData();
        Gson gson = new Gson();
        ExecutorService reader = Executors.newSingleThreadExecutor();
        try {
            return !posting(live) && gson.toJson(live.getValue())
                    .equals(gson.toJson(reader.submit(() -> app().getRepository().getCookie()).get(10, TimeUnit.SECONDS)));
        } finally {
            reader.shutdown();
        }
    }

    private static Field liveDataField(String name) throws Exception {
        Field field = LiveData.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Collects the values posted to the LiveData (and to the sources of a MediatorLiveData) that still wait for
     *  the main thread; true when there is one. */
    static boolean posting(LiveData<?> data, Map<LiveData<?>, Object> into) throws Exception {
        Field pending = liveDataField("mPendingData");
        Field notSet = liveDataField("NOT_SET");
        Field lock = liveDataField("mDataLock");
        boolean found = false;
        synchronized (lock.get(data)) {
            if (pending.get(data) != notSet.get(null)) {
                found = true;
                into.put(data, pending.get(data));
            }
        }
        if (data instanceof MediatorLiveData) {
            Field sources = MediatorLiveData.class.getDeclaredField("mSources");
            sources.setAccessible(true);
            for (Object source : (Iterable<?>) sources.get(data)) {
                found |= posting((LiveData<?>) ((Map.Entry<?, ?>) source).getKey(), into);
            }
        }
        return found;
    }

    static boolean posting(LiveData<?> data) throws Exception {
        return posting(data, new HashMap<>());
    }

    /**
     * Drops each value that is still the one collected after the looper has run again: its message was dropped at
     * an earlier test's end. A value posted since (its message still to come) is left: the LiveData's own message
     * would otherwise hand its observers the empty marker.
     */
    static void dropStale(Map<LiveData<?>, Object> collected) throws Exception {
        Field pending = liveDataField("mPendingData");
        Field notSet = liveDataField("NOT_SET");
        Field lock = liveDataField("mDataLock");
        for (Map.Entry<LiveData<?>, Object> entry : collected.entrySet()) {
            synchronized (lock.get(entry.getKey())) {
                if (pending.get(entry.getKey()) == entry.getValue()) {
                    pending.set(entry.getKey(), notSet.get(null));
                }
            }
        }
    }

    /**
     * Executes the task and runs the main looper until its result is there (up to a minute: a JVM's first
     * requests are slow on a loaded machine). The task takes its result on the main thread, so waitForResult
     * is only called once it is there: called before, it would block the test's main thread for good.
     */
    public static <R> R run(final ResultTask<Void, ?, R> task) throws Exception {
        if (task.getStatus() == AsyncTask.Status.PENDING) {
            task.execute();
        }
        for (int i = 0; i < 6 && !task.isResultAvailable(); i++) {
            idleUntil(task::isResultAvailable);
        }
        if (!task.isResultAvailable()) {
            throw new AssertionError(task.getClass().getSimpleName() + " gave no result within a minute");
        }
        return task.waitForResult();
    }

    /**
     * Once per test (each test has its own application): a value still posted once the queue has run was posted
     * at an earlier test's end and dropped with the looper's messages; the repository's LiveData takes no further
     * posts until it is cleared.
     */
    public static void clearStalePosts() throws Exception {
        if (clearedFor != app()) {
            clearedFor = app();
            shadowOf(Looper.getMainLooper()).idle();
            Map<LiveData<?>, Object> collected = new HashMap<>();
            posting(app().getRepository().getCookieLiveData(), collected);
            posting(app().getRepository().getCourseSections(), collected);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            dropStale(collected);
        }
    }

    /** Signs in through the app's login tasks (the cookie lands in the app's repository). */
    public static AuthCookie signIn(String email, String password) throws Exception {
        clearStalePosts();
        GetLoginNonceTask nonce = new GetLoginNonceTask();
        nonce.execute();
        Result<AuthCookie> result = run(new LoginEmailTask(app(), nonce, email, password, true));
        if (!result.isSuccess()) {
            throw new AssertionError("sign-in refused: " + result.error);
        }
        // A screen opened next is handed the LiveData's value first: the user signed in, not an earlier one
        // (a premium lesson tapped before the new cookie came opened the subscription screen).
        Observer<AuthCookie> watch = cookie -> { };
        app().getRepository().getCookieLiveData().observeForever(watch);
        try {
            idleUntil(AppTest::cookieCaughtUp);
        } finally {
            app().getRepository().getCookieLiveData().removeObserver(watch);
        }
        return result.data;
    }
}
