/*
 * Handles Firebase sign-in with an email or a Google token, and stores the signed-in user locally.
 * Each static sign-in and register method first requires Google Play services, then signs out any
 * current Firebase user, then returns a Task it does not wait on. manageLoginResult and
 * manageRegisterResult block on that Task and fall back once to the opposite operation: register
 * after an unknown user, sign in after a collision. They turn failures into a LoginException that
 * carries a user-facing message. The instance side, reached through getInstance, caches a
 * UserSession loaded from and saved to AudioPrefs under "key.user".
 */
package app.audio.prefs;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.GoogleAuthProvider;

import app.common.util.LogUtils;
import app.ids.AppStrings;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class LoginUtil {

    /**
     * Keeps two texts apart: the exception's own message or cause, for logs, and userMessage, for
     * display. The cause-only constructor leaves userMessage null.
     */
    public static class LoginException extends Exception {
        public String userMessage;

        public LoginException(Exception cause) {
            super(cause);
        }

        public LoginException(Exception cause, String message) {
            super(cause);
            userMessage = message;
        }

        public LoginException(String detailMessage, String message) {
            super(detailMessage);
            userMessage = message;
        }
    }

    /**
     * Mutable user record with an email, a username and a login flag that starts as FALSE. toMap
     * and setField use the same three keys, so the entries toMap writes can be fed back through
     * setField.
     */
    public static class UserSession {
        /**
         * Public and reused: toMap writes into this same map, so any other entries put here stay
         * in every map it returns.
         */
        public Map<String, Object> data = new HashMap<>();
        private String email;
        private String username;
        private Boolean loginFlag = Boolean.FALSE;

        public UserSession() {
        }

        public UserSession(String email, String username, Boolean loginFlag) {
            this.email = email;
            this.username = username;
            this.loginFlag = loginFlag;
        }

        public String getEmail() {
            return email;
        }

        /**
         * Overwrites the three user keys in data and returns data itself.
         */
        public Map toMap() {
            data.put("key.user.email", email);
            data.put("key.user.username", username);
            data.put("key.user.login", getLogin());
            return data;
        }

        public Boolean getLogin() {
            return loginFlag;
        }

        public void setLogin(Boolean loginFlag) {
            this.loginFlag = loginFlag;
        }

        /**
         * Unknown keys are ignored, and a value of the wrong type throws ClassCastException at the
         * cast.
         */
        public void setField(String key, Object value) {
            switch (key) {
                case "key.user.login":
                    this.loginFlag = (Boolean) value;
                    break;
                case "key.user.username":
                    this.username = (String) value;
                    break;
                case "key.user.email":
                    this.email = (String) value;
                    break;
            }
        }
    }

    /**
     * Created on the first getInstance call. Its userSession is shared by every caller of that
     * instance.
     */
    private static LoginUtil instance;

    /**
     * Cached session: getUser fills it once, setUser replaces it after a successful save, and
     * signOut reloads it.
     */
    private UserSession userSession;

    private LoginUtil() {
    }

    /**
     * Any other status raises a LoginException with a user-facing message. Because it goes through
     * sneakyThrow, this checked exception passes out of the sign-in and register methods, which do
     * not declare it.
     */
    private static void checkPlayServices(Context context) {
        GoogleApiAvailability gaa = GoogleApiAvailability.getInstance();
        int status = gaa.isGooglePlayServicesAvailable(context);
        // 0 means the services are available
        if (status != 0) {
            gaa.getErrorString(2);
            throw LoginUtil.<RuntimeException>sneakyThrow(new LoginException("isGooglePlayServicesAvailable returned " + status,
                    "Compruebe su dispositivo\n\nEs necesario disponer de una versión actualizada de los servicios de Google Play"));
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so the original Throwable is thrown unchanged.
        // The RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    public static LoginUtil getInstance() {
        if (instance == null) {
            instance = new LoginUtil();
        }
        return instance;
    }

    /**
     * Returns the pending Task without waiting; pass it to manageLoginResult to block for the
     * outcome. Signing out first means the Task reflects only these credentials.
     */
    public static Task<AuthResult> signInWithEmail(Context context, String email, String password) {
        checkPlayServices(context);

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        if (firebaseAuth.getCurrentUser() != null) {
            firebaseAuth.signOut();
        }
        Task<AuthResult> authResultTask = firebaseAuth.signInWithEmailAndPassword(email, password);
        return authResultTask;
    }

    public static Task<AuthResult> signInWithToken(Context context, String token) {
        // The token is used as a Google ID token, with no access token. The credential is built
        // before the Play services check; the rest matches signInWithEmail.
        AuthCredential token2 = GoogleAuthProvider.getCredential(token, null);

        checkPlayServices(context);

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        if (firebaseAuth.getCurrentUser() != null) {
            firebaseAuth.signOut();
        }

        Task<AuthResult> authResultTask = firebaseAuth.signInWithCredential(token2);
        return authResultTask;
    }

    /**
     * The failure cause is sorted by type. For FirebaseAuthInvalidUserException, one registration with
     * the same credentials is tried and its result returned. For FirebaseAuthInvalidCredentialsException,
     * the message depends on the email. Every other cause
     * gets the generic text.
     */
    public static AuthResult manageLoginResult(
            Context context,
            Task<AuthResult> authResultTask,
            String email,
            String password) throws LoginException {

        try {

            // Tasks.await blocks the calling thread and throws IllegalStateException on the main
            // thread, so this method must run on a worker thread. A failed Task arrives as an
            // ExecutionException whose cause is the Firebase exception.
            AuthResult authResult = Tasks.await(authResultTask);
            if (authResult.getUser() == null) {
                throw new LoginException("signInWithEmailAndPassword returned null user for email: " + email,
                        "No se pudo iniciar sesión\n\nSi el problema persiste, contacte con un administrador");
            }
            return authResult;

        } catch (ExecutionException e1) {

            // An unknown user triggers one registration attempt with the same email and password.
            // If that attempt fails too, the LoginException keeps the original sign-in error e1 as
            // its cause, not e2. registerWithEmail also signs out the current user again.
            if (e1.getCause() instanceof FirebaseAuthInvalidUserException) {

                Task<AuthResult> authResultTask2 = registerWithEmail(context, email, password);
                try {
                    AuthResult authResult = Tasks.await(authResultTask2);
                    if (authResult.getUser() == null) {
                        throw new LoginException("createUserWithEmailAndPassword returned null user for email: " + email,
                                "No se pudo iniciar sesión\n\nSi el problema persiste, contacte con un administrador");
                    }
                    return authResult;

                } catch (ExecutionException e2) {
                    throw new LoginException(e1,
                            "No se pudo iniciar sesión\n\nSi el problema persiste, contacte con un administrador");
                } catch (InterruptedException e2) {
                    throw new LoginException(e1,
                            "No se pudo iniciar sesión\n\nSi el problema persiste, contacte con un administrador");
                }
            } else if (e1.getCause() instanceof FirebaseAuthInvalidCredentialsException) {

                if (email.toLowerCase().endsWith("gmail.com")) {
                    throw new LoginException(e1,
                            context.getString(AppStrings.may_be_a_google_account));
                } else {
                    throw new LoginException(e1,
                            context.getString(AppStrings.wrong_password));
                }
            } else {
                throw new LoginException(e1,
                        "No se pudo iniciar sesión\n\nSi el problema persiste, contacte con un administrador");
            }
        } catch (InterruptedException e1) {
            throw new LoginException(e1,
                    "No se pudo iniciar sesión\n\nSi el problema persiste, contacte con un administrador");
        }
    }

    /**
     * Mirror of manageLoginResult. For FirebaseAuthUserCollisionException, one sign-in with the same
     * credentials is tried. FirebaseAuthInvalidCredentialsException gets the already-registered message.
     */
    public static AuthResult manageRegisterResult(
            Context context,
            Task<AuthResult> authResultTask,
            String email,
            String password) throws LoginException {
        // Resolved before the try because most failure branches below use it.
        String msg_contact_admin = context.getString(AppStrings.no_login_contact_admin);

        try {

            AuthResult authResult = Tasks.await(authResultTask);
            if (authResult.getUser() == null) {
                throw new LoginException("signInWithEmailAndPassword returned null user for email: " + email, msg_contact_admin);
            }
            return authResult;

        } catch (ExecutionException e1) {
            // Every failed Task is logged with its stack trace before its cause is sorted.
            LogUtils.logErrorWithStack("LoginUtil", "Exception when manageRegisterAuthResult: ", e1);

            // A collision means the email already has an account, so one sign-in with the same
            // password is tried. If that sign-in fails with invalid credentials, the user gets the
            // already-registered text that points to Google sign-in. Any other failure gets the
            // contact-admin text.
            if (e1.getCause() instanceof FirebaseAuthUserCollisionException) {
                LogUtils.logInfo("LoginUtil", "Try login");
                Task<AuthResult> authResultTask2 = signInWithEmail(context, email, password);
                try {
                    AuthResult authResult = Tasks.await(authResultTask2);
                    if (authResult.getUser() == null) {
                        throw new LoginException("createUserWithEmailAndPassword returned null user for email: " + email, msg_contact_admin);
                    }
                    return authResult;

                } catch (ExecutionException e2) {
                    if (e2.getCause() instanceof FirebaseAuthInvalidCredentialsException) {
                        throw new LoginException(e2,
                                "Parece que su cuenta ya está registrada.\n\n" +
                                        "Si su cuenta está asociada con Google, acceda a través de Google para poder acceder iniciar sesión.\n\n" +
                                        "Si el problema persiste contacte con un administrador.");
                    } else {
                        throw new LoginException(e2, msg_contact_admin);
                    }
                } catch (InterruptedException e2) {
                    throw new LoginException(e2, msg_contact_admin);
                }
            } else if (e1.getCause() instanceof FirebaseAuthInvalidCredentialsException) {
                // Invalid credentials from the registration itself get the same already-registered
                // text.
                throw new LoginException(e1,
                        "Parece que su cuenta ya está registrada.\n\n" +
                                "Si su cuenta está asociada con Google, acceda a través de Google para poder acceder iniciar sesión.\n\n" +
                                "Si el problema persiste contacte con un administrador.");
            } else {
                throw new LoginException(e1, msg_contact_admin);
            }
        } catch (InterruptedException e1) {
            throw new LoginException(e1, msg_contact_admin);
        }
    }

    /**
     * Same steps as signInWithEmail, but it creates an account; manageRegisterResult awaits the
     * returned Task.
     */
    public static Task<AuthResult> registerWithEmail(Context context, String email, String password) {
        checkPlayServices(context);

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        if (firebaseAuth.getCurrentUser() != null) {
            firebaseAuth.signOut();
        }
        Task<AuthResult> authResultTask = firebaseAuth.createUserWithEmailAndPassword(email, password);
        return authResultTask;
    }

    /**
     * Loads from AudioPrefs only while the cache is null. Later calls return the cached object, so
     * sessions saved to prefs by other code are not seen until setUser or signOut replaces it.
     * Every exception is wrapped in a LoginException.
     */
    public UserSession getUser() throws LoginException {
        try {
            if (userSession == null) {
                userSession = AudioPrefs.getInstance().loadUser("key.user");
            }
            return userSession;

        } catch (AudioPrefs.PrefsException ex) {
            Log.e("LoginUtil", "getUser A", ex);
            throw new LoginException(ex);
        } catch (Exception ex) {
            Log.e("LoginUtil", "getUser B", ex);
            throw new LoginException(ex);
        }
    }

    public void signOut() throws LoginException {
        try {
            // Reloads the stored session instead of using the cache, clears its login flag and
            // saves it back; the cache then holds this reloaded object. The FirebaseAuth session
            // is left as it is.
            userSession = AudioPrefs.getInstance().loadUser("key.user");
            userSession.setLogin(false);
            AudioPrefs.getInstance().saveUser("key.user", userSession);

        } catch (AudioPrefs.PrefsException ex) {
            Log.e("LoginUtil", "off", ex);
            throw new LoginException(ex);
        } catch (Exception ex) {
            Log.e("LoginUtil", "off", ex);
            throw new LoginException(ex);
        }
    }

    public void setUser(UserSession arg) throws LoginException {
        // A null argument means sign out. Otherwise the session is saved first and cached only if
        // the save succeeds, so a failed save keeps the previous cache.
        if (arg == null) {
            signOut();
            return;
        }
        try {
            AudioPrefs.getInstance().saveUser("key.user", arg);
            this.userSession = arg;

        } catch (AudioPrefs.PrefsException ex) {
            Log.e("LoginUtil", "on", ex);
            throw new LoginException(ex);
        } catch (Exception ex) {
            Log.e("LoginUtil", "on", ex);
            throw new LoginException(ex);
        }
    }
}
