package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sswing.tasks.GetLoginNonceTask;
import com.norreto.sswing.tasks.LoginEmailTask;

import java.util.concurrent.Callable;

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

    /** Executes the task and runs the main looper until its result is there. */
    public static <R> R run(final ResultTask<Void, ?, R> task) throws Exception {
        if (task.getStatus() == AsyncTask.Status.PENDING) {
            task.execute();
        }
        idleUntil(task::isResultAvailable);
        return task.waitForResult();
    }

    /** Signs in through the app's login tasks (the cookie lands in the app's repository). */
    public static AuthCookie signIn(String email, String password) throws Exception {
        GetLoginNonceTask nonce = new GetLoginNonceTask();
        nonce.execute();
        Result<AuthCookie> result = run(new LoginEmailTask(app(), nonce, email, password, true));
        if (!result.isSuccess()) {
            throw new AssertionError("sign-in refused: " + result.error);
        }
        return result.data;
    }
}
