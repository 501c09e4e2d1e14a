/*
 * Runs a paged sign-in and sign-up flow. A pager with swiping turned off shows one
 * RegisterPageFragment for each register page in the app's ProfileConfig, and the adapter switches
 * between login and registration modes. The page fragments call public entry points such as
 * beginEmailFlow, loginWithEmail, loginWithGoogle, startRegister and submitRegistration. These
 * start background tasks and move between pages through showPage. A successful final result sets a
 * privacy-policy preference and finishes the activity; a failure shows an error dialog. The fields
 * userEmail, googleToken and registrationData build up across pages, and the registerTask and
 * loginGoogleTask fields also mark which flow is active.
 */
package com.norreto.sswing.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.norreto.sos.core.android.view.CustomViewPager;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sswing.CommonSosApp;
import com.norreto.sswing.Preferences;
import com.norreto.sswing.adapters.LoginPagerAdapter;
import com.norreto.sswing.lesson.RegisterPageFragment;
import com.norreto.sswing.tasks.FindEmailTask;
import com.norreto.sswing.tasks.GetLoginNonceTask;
import com.norreto.sswing.tasks.LoginEmailTask;
import com.norreto.sswing.tasks.LoginGoogleTask;
import com.norreto.sswing.tasks.PasswordRecoveryTask;
import com.norreto.sswing.tasks.RegisterNonceTask;
import com.norreto.sswing.tasks.UpdateProfileTask;
import com.norreto.sswing.tasks.UserRegistrationTask;
import com.norreto.sswing.util.DialogUtils;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.network.Result;
import app.core.CoreApplication;
import profile.manager.OptionsListener;
import profile.manager.ProfileHost;
import profile.manager.ProfileManager;
import profile.manager.ProfileViewFactory;
import profile.model.ProfileConfig;
import profile.model.ProfileField;
import app.core.task.ProgressListener;
import app.core.task.ResultListener;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.resources.LayoutResources;
import app.resources.ResourceIds;
import app.resources.StringResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewLoginActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    /**
     * Set by beginEmailFlow, beginGoogleFlow and loginWithGoogle, then read by the login,
     * registration and password-recovery tasks.
     */
    public String userEmail;
    /**
     * Non-empty only after loginWithGoogle; the begin methods and startPendingRegister reset it to
     * null. startRegister passes it to UserRegistrationTask, and its emptiness picks the "email_"
     * or "google_" analytics event names.
     */
    public String googleToken;
    public ProfileManager flowController;
    /**
     * Collects field values page after page. loginWithGoogle replaces it with a new map holding
     * only the name keys, and startRegister recreates it if it is null.
     */
    public Map<String, String> registrationData = new HashMap();
    /**
     * Holds the password-recovery dialog so onStop can dismiss it.
     */
    private Dialog dialog;
    /**
     * Shown while password recovery runs. A new one replaces the old one only after the old one is
     * dismissed, and onStop and onDestroy dismiss it too.
     */
    private ProgressDialog progressDialog;
    private FindEmailTask findEmailTask = null;
    private PasswordRecoveryTask passwordRecoveryTask = null;
    /**
     * Set by LoginFragment when its page becomes visible and null until the first page reports.
     * setLoading, setMessage and the page callbacks are skipped while it is null.
     */
    private LoginFragment currentFragment;
    private LoginPagerAdapter pagerAdapter;
    /**
     * Non-null means a registration has started, which is what isRegistering reports. It is
     * cleared when going back to page 0, when a begin method runs, when the logout dialog is
     * confirmed, and when the final registration step fails.
     */
    private UserRegistrationTask registerTask = null;
    private LoginEmailTask loginEmailTask = null;
    /**
     * Non-null marks the Google flow. showPage uses it to pick the analytics screen prefix, and
     * submitRegistration passes "loginGoogleTask != null" to UpdateProfileTask.
     */
    private LoginGoogleTask loginGoogleTask = null;
    /**
     * The last message resource given to setMessage; 0 means none. The final submitRegistration
     * step shows it instead of its default text when it is positive.
     */
    int messageResId = 0;
    private CustomViewPager pager;
    /**
     * Started once in onCreate and passed to every LoginEmailTask and LoginGoogleTask.
     */
    private GetLoginNonceTask configTask;
    /**
     * Started once in onCreate and passed to every UserRegistrationTask.
     */
    private RegisterNonceTask startupTask;

    /**
     * Records the exception through LogUtils instead of throwing it, so the "Incongruencias"
     * consistency checks below only report and never stop the flow.
     */
    public static void logError(String msg, RuntimeException e) {
        LogUtils.logExceptionMessage(msg, e);
    }

    /**
     * Fills "pais" and "currency" only when they are missing or empty, and changes the map in
     * place. For example, a map with "pais" set but no "currency" keeps its country and gets a
     * currency worked out from it.
     */
    private static void addCountryDefaults(Context context, Map<String, String> data) {
        String country = data.get("pais");
        if (CoreUtils.hasEmptyValue(country)) {
            // The country comes from DialogUtils.getCountryCode only when the map had none.
            country = DialogUtils.getCountryCode(context);
            data.put("pais", country);
        }
        String currency = data.get("currency");
        if (CoreUtils.hasEmptyValue(currency)) {
            // Uses the country value, which the block above may have just filled in, so these two
            // blocks must stay in this order; "EUR" is passed as the default argument.
            currency = AndroidUtils.decryptOrDefault(country, "EUR");
            data.put("currency", currency);
        }
    }

    /**
     * Stops the loading state, moves the pager to page i and reports an analytics screen named
     * prefix plus index. For example, in registration mode with no Google task, page 2 reports
     * "email_register_2". Going to page 0 also abandons any registration.
     */
    private void showPage(int i) {
        setLoading(false);
        // Compared against the pager's item before setCurrentItem changes it, which is how a
        // backward move is detected.
        if (i < pager.getCurrentItem() && this.currentFragment != null) {
            this.currentFragment.onPageBack();
        }
        pager.setCurrentItem(i);
        CoreApplication app = (CoreApplication) getApplication();
        String str;
        if (this.pagerAdapter.isRegistered()) {
            if (loginGoogleTask == null) {
                str = "email_register_";
            } else {
                str = "google_register_";
            }
        } else {
            str = "email_login_";
        }
        app.openScreen(str + i, null);
        // Going back to the first page cancels the registration and clears the field, so
        // isRegistering turns false.
        if (i == 0 && registerTask != null) {
            registerTask.cancel(true);
            registerTask = null;
        }
        // For target pages above 0 the current fragment gets onPageBack before onPageShown; on
        // page 0 it gets only onPageShown.
        if (this.currentFragment != null) {
            if (i > 0) {
                this.currentFragment.onPageBack();
            }
            this.currentFragment.onPageShown();
        }
    }

    /**
     * Shown when Back is pressed on page 2 while registering. The dialog cannot be cancelled, so
     * the user must choose one of the two buttons.
     */
    private void confirmLogout() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                CoreApplication app;
                switch (i) {
                    // -2 is DialogInterface.BUTTON_NEGATIVE: the user stays on the current page.
                    case -2:
                        dialogInterface.dismiss();
                        return;
                    // -1 is DialogInterface.BUTTON_POSITIVE: cancel the registration, delete the
                    // stored cookie through the app repository, and go back to the first page, as
                    // the message warns.
                    case -1:
                        if (registerTask != null) {
                            registerTask.cancel(true);
                            registerTask = null;
                        }
                        app = (CoreApplication) getApplication();
                        app.getRepository().deleteCookie();
                        showPage(0);
                        return;
                    default:
                        return;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String message = "Su registro ya ha comenzado, si retrocede ahora se cerrará la sesión ¿Está seguro?";
        builder.setMessage(message);
        builder.setTitle("Cerrar sesión");
        builder.setPositiveButton("Cerrar Sesión", listener);
        builder.setNegativeButton(StringResources.cancel, listener);
        builder.setCancelable(false);
        builder.show();
    }

    private void setCurrentFragment(LoginFragment loginFragment) {
        this.currentFragment = loginFragment;
    }

    /**
     * Assigns the adapter to the pager again so the pager asks it for pages in the new mode;
     * callers then call showPage.
     */
    private void setRegistrationMode(boolean registrar) {
        this.pagerAdapter.setRegistered(registrar);
        pager.setAdapter(this.pagerAdapter);
    }

    /**
     * This flag mix brings an existing instance of the activity to the front instead of stacking
     * another copy on top of it.
     */
    public static void start(Activity from) {
        Intent intent = new Intent(from, NewLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        from.startActivity(intent);
    }

    /**
     * Merges this page's data into registrationData and runs UpdateProfileTask with the current
     * registerTask, the Google flag and whether this is the last page. On the last page it waits
     * for the result. On earlier pages it starts the task with no result listener and moves to the
     * next page at once.
     */
    public void submitRegistration(final Map<String, String> data) {
        // Expects startRegister to have run first. If it has not, it only logs and goes on with a
        // null registerTask.
        if (registerTask == null) {
            logError("NewLoginActivity", new RuntimeException("Incongruencias registrarTask: " + registerTask + ", loginGoogleTask: " + loginGoogleTask));
        }
        CoreApplication app = (CoreApplication) getApplication();
        this.registrationData.putAll(data);
        // Compares against the pager's child view count. For example, current item 2 with 3
        // children gives 3 >= 3, so this is the last step.
        final boolean last = pager.getCurrentItem() + 1 >= pager.getChildCount();
        UpdateProfileTask updateProfileTask = new UpdateProfileTask(app, registerTask, loginGoogleTask != null, last);
        // Each progress report runs onPageShown again on the current page and passes the first
        // value on as a message resource id.
        updateProfileTask.setProgressListener(new ProgressListener<Integer>() {
            @Override
            public void reportProgress(Integer... numArr) {
                refreshCurrentFragment();
                if (numArr.length > 0) {
                    setMessage(numArr[0]);
                }
            }
        });
        if (last) {
            int mensaje = StringResources.login_msg_registrando_nuevo_usuario;
            if (messageResId > 0) {
                mensaje = messageResId;
            }
            setMessage(mensaje);
            // Country and currency defaults are added only on the last step, before the final
            // execute.
            addCountryDefaults(this, this.registrationData);
            updateProfileTask.setResultListener(new ResultListener<Result<Boolean>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(Result<Boolean> instance) {
                    // On success it sets the privacy flag, reports the success screen and closes
                    // the activity; on failure it leaves the user on the page with an error
                    // dialog.
                    if (instance.isSuccess()) {
                        final Preferences pref = new Preferences(NewLoginActivity.this);
                        pref.putBoolean("privacy_policy_checked", true);

                        CoreApplication app = (CoreApplication) getApplication();
                        app.openScreen("email_register_success", null);
                        finish();
                    } else {
                        showError(instance);
                    }
                }
            });
            updateProfileTask.execute(this.registrationData);
        } else {
            // Pages other than the last move forward without waiting, while the update runs in the
            // background.
            updateProfileTask.execute(this.registrationData);
            showPage(pager.getCurrentItem() + 1);
        }
    }

    /**
     * Stores the email, clears any Google token, stops lookups, recovery or a registration still
     * running, switches the adapter to login mode and shows page 1.
     */
    public void beginEmailFlow(String userEmail) {
        this.userEmail = userEmail;
        googleToken = null;
        FirebaseCrashlytics.getInstance().setCustomKey("userEmail", userEmail);
        if (findEmailTask != null) {
            // The listener is cleared before the cancel so that a late result is not delivered.
            findEmailTask.clearResultListener();
            findEmailTask.cancel(true);
        }
        if (this.passwordRecoveryTask != null) {
            this.passwordRecoveryTask.cancel(true);
        }
        if (registerTask != null) {
            registerTask.cancel(true);
            registerTask = null;
        }
        setRegistrationMode(false);
        showPage(1);
    }

    /**
     * Runs the same reset as beginEmailFlow but switches the adapter to registration mode before
     * showing page 1. The token is cleared here; loginWithGoogle sets it later.
     */
    public void beginGoogleFlow(String userEmail) {
        this.userEmail = userEmail;
        googleToken = null;
        FirebaseCrashlytics.getInstance().setCustomKey("userEmail", userEmail);
        if (findEmailTask != null) {
            findEmailTask.clearResultListener();
            findEmailTask.cancel(true);
        }
        if (this.passwordRecoveryTask != null) {
            this.passwordRecoveryTask.cancel(true);
        }
        if (registerTask != null) {
            registerTask.cancel(true);
            registerTask = null;
        }
        setRegistrationMode(true);
        showPage(1);
    }

    public boolean isRegistering() {
        return this.registerTask != null;
    }

    /**
     * Needs userEmail from a begin method. It runs LoginEmailTask with configTask. The onStart
     * callback shows the signing-in message. Success logs an event, sets the privacy flag and
     * finishes; failure logs an error event and shows the error.
     */
    public void loginWithEmail(String password, final boolean remember) {
        AndroidUtils.hideKeyboardFromActivity(this);
        FirebaseCrashlytics.getInstance().setCustomKey("userEmail", this.userEmail);
        final CoreApplication app = (CoreApplication) getApplication();
        loginEmailTask = new LoginEmailTask(app, configTask, userEmail, password, remember);
        loginEmailTask.setResultListener(new ResultListener<Result<AuthCookie>>() {
            @Override
            public void onStart() {
                setMessage(StringResources.iniciando_sesion);
            }

            @Override
            public void onResult(Result<AuthCookie> instance) {
                if (instance.isSuccess()) {
                    AuthCookie authCookie = instance.data;
                    app.logEvent("email_login_success");

                    final Preferences pref = new Preferences(NewLoginActivity.this);
                    pref.putBoolean("privacy_policy_checked", true);

                    finish();
                } else {
                    app.logEvent("email_login_error");
                    showError(instance);
                }
            }
        });
        loginEmailTask.execute();
    }

    /**
     * Stores the Google identity, resets registrationData to just the two name fields, sets
     * Crashlytics keys and Analytics user properties, and replaces any running Google login task.
     * The result handler then finishes, moves on to registration, or shows an error.
     */
    public void loginWithGoogle(String userEmail, String token, String nombre, String apellido) {
        // The token is written to the log only as "***" or null.
        LogUtils.logInfo("NewLoginActivity", "loginGoogle: " + userEmail + ", googleToken: " + (token == null ? null : "***") + ", nombre: " + nombre + ", apellido: " + apellido);
        this.userEmail = userEmail;
        googleToken = token;
        // Replaced rather than merged, so data from earlier pages is dropped and only the names
        // remain.
        registrationData = new HashMap();
        registrationData.put("nombre", nombre);
        registrationData.put("apellidos", apellido);
        FirebaseCrashlytics.getInstance().setCustomKey("userEmail", userEmail);
        FirebaseCrashlytics.getInstance().setCustomKey("userName", nombre + " " + apellido);
        final CoreApplication app = (CoreApplication) getApplication();
        FirebaseAnalytics boltUserTypeFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        boltUserTypeFirebaseAnalytics.setUserProperty("user_email", userEmail);
        boltUserTypeFirebaseAnalytics.setUserProperty("user_name", CoreUtils.joinNonEmpty(' ', nombre, apellido));
        AndroidUtils.hideKeyboardFromActivity(this);
        // Loading stays on until a result arrives; showError or a later showPage turns it off.
        setLoading(true);
        if (loginGoogleTask != null) {
            loginGoogleTask.cancel(true);
        }
        loginGoogleTask = new LoginGoogleTask(app, configTask, userEmail, token);
        loginGoogleTask.setResultListener(new ResultListener<Result<AuthCookie>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(Result<AuthCookie> instance) {
                if (instance.isSuccess()) {
                    AuthCookie authCookie = instance.data;
                    app.logEvent("google_login_success");

                    final Preferences pref = new Preferences(NewLoginActivity.this);
                    pref.putBoolean("privacy_policy_checked", true);

                    finish();
                } else if ("nuevo_usuario".equals(instance.error)) {
                    setRegistrationMode(true);
                    startGoogleRegister(registrationData);
                } else {
                    app.logEvent("google_login_error");
                    showError(instance);
                }
            }
        });
        loginGoogleTask.execute();
    }

    /**
     * Turns off loading, then shows the connection dialog for "error_conexion". Any other error
     * key is translated through app.translateKey and shown in an error dialog.
     */
    public void showError(Result<?> instance) {
        setLoading(false);
        CoreApplication app = (CoreApplication) getApplication();
        String error = instance.error;
        if ("error_conexion".equals(error)) {
            AndroidUtils.showConnectionDialog(this);
        } else {
            AndroidUtils.showErrorMessageDialog(this, app.translateKey(error));
        }
    }

    /**
     * Shows userEmail in a confirm dialog. The send button starts a PasswordRecoveryTask,
     * cancelling any earlier one. The result picks an OK message, a failure message, or showError.
     * The dialog is stored so onStop can dismiss it.
     */
    public void showPasswordRecovery() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        getString(StringResources.password_recuperar_dialog);
        builder.setMessage(String.format(userEmail));
        builder.setTitle(StringResources.password_recuperar);
        builder.setPositiveButton(StringResources.enviar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (passwordRecoveryTask != null) {
                    passwordRecoveryTask.cancel(true);
                }
                passwordRecoveryTask = new PasswordRecoveryTask(userEmail);
                passwordRecoveryTask.setResultListener(new ResultListener<Result<Boolean>>() {
                    @Override
                    public void onStart() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        NewLoginActivity loginActivity = NewLoginActivity.this;
                        final CharSequence message = loginActivity.getText(StringResources.conectando);
                        // ProgressDialog.show arguments are: no title, indeterminate, and not
                        // cancellable, so it blocks the screen until the result callback dismisses
                        // it.
                        progressDialog = ProgressDialog.show(loginActivity, null, message, true, false);
                    }

                    @Override
                    public void onResult(Result<Boolean> instance) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        Log.d("NewLoginActivity", "RecuperarPasswordTask.onPostExecute.resultado: " + instance);

                        setLoading(false);
                        if (instance.isSuccess()) {
                            // A successful result can still carry false, which means the server
                            // refused the recovery, and that case gets the error message.
                            boolean resultado = instance.data;
                            if (resultado) {
                                AndroidUtils.showMessageResDialog(NewLoginActivity.this, StringResources.password_recuperar_ok);
                            } else {
                                AndroidUtils.showErrorResDialog(NewLoginActivity.this, StringResources.password_recuperar_error);
                            }
                        } else {
                            showError(instance);
                        }
                    }
                });
                passwordRecoveryTask.execute();
            }
        });
        builder.setNegativeButton(StringResources.cancelar, null);
        dialog = builder.show();
    }

    /**
     * Stores the id so the final submitRegistration step can show it again, and passes it on to
     * the visible page if there is one.
     */
    public void setMessage(int message) {
        messageResId = message;
        LoginFragment fragment = currentFragment;
        if (fragment != null) {
            fragment.setMessage(message);
        }
    }

    /**
     * Does nothing when no page has reported itself as current yet.
     */
    public void setLoading(boolean loading) {
        if (this.currentFragment != null) {
            this.currentFragment.setLoading(loading);
        }
    }

    /**
     * Merges the data, checks flow consistency, replaces any running registration and runs
     * UserRegistrationTask with startupTask. The step counts as last when the next position
     * reaches the pager's child count or when finish is true. Results are handled only for a last
     * step. For example, with current 0, 3 children and finish false, position 1 is not last, so
     * the task runs and the pager moves to page 1.
     */
    public void startRegister(final String tipoRegistro, Map<String, String> data, boolean finish) {
        int position;
        if (registrationData == null) {
            registrationData = new HashMap();
        }
        registrationData.putAll(data);
        // A Google token is expected exactly when a Google login task exists
        if ((loginGoogleTask == null) != CoreUtils.hasEmptyValue(googleToken)) {
            logError("NewLoginActivity", new RuntimeException("Incongruencias startRegister: loginGoogleTask: " + loginGoogleTask + ", googleToken: " + (googleToken == null ? null : "***")));
        }
        if (registerTask != null) {
            logError("NewLoginActivity", new RuntimeException("Incongruencias startRegister: Registrar task ya iniciado"));
            // The old task is cancelled and only logged; the field is overwritten a few lines
            // below.
            registerTask.cancel(true);
        }
        boolean last = false;
        position = this.pager.getCurrentItem() + 1;
        if (position >= this.pager.getChildCount() || finish) {
            last = true;
        }
        // Defaults are filled in before the map is handed to the task.
        addCountryDefaults(this, this.registrationData);
        final CoreApplication app = (CoreApplication) getApplication();
        registerTask = new UserRegistrationTask(app, startupTask, userEmail, tipoRegistro, googleToken, registrationData);
        // A final copy so the anonymous listener can capture the last-step decision.
        final boolean last2 = last;
        registerTask.setResultListener(new ResultListener<Result<AuthCookie>>() {
            @Override
            public void onStart() {
                setLoading(true);
            }

            @Override
            public void onResult(Result<AuthCookie> instance) {
                FirebaseCrashlytics.getInstance().log("3/NewLoginActivity: RegistrarTask.onPostExecute.resultado: " + instance);
                if (last2) {
                    if (instance.isSuccess()) {
                        app.logEvent(CoreUtils.hasEmptyValue(googleToken) ? "email_register_success" : "google_register_success");

                        final Preferences pref = new Preferences(NewLoginActivity.this);
                        pref.putBoolean("privacy_policy_checked", true);

                        finish();
                        return;
                    }
                    // Cleared on failure so isRegistering turns false and Back no longer asks to
                    // log out.
                    registerTask = null;
                    app.logEvent(CoreUtils.hasEmptyValue(googleToken) ? "email_register_error" : "google_register_error");
                    showError(instance);
                }
            }
        });
        registerTask.execute();
        // This condition is exactly the opposite of last, so the pager moves only for non-final
        // steps and the running task is kept for submitRegistration.
        if (position < pager.getChildCount() && !finish) {
            showPage(pager.getCurrentItem() + 1);
        }
    }

    /**
     * The email registration path expects no Google state. It logs if Google state is present,
     * then clears both Google fields so startRegister's check passes and the events use email
     * names. It always passes finish=false.
     */
    public void startPendingRegister(String str, Map<String, String> map) {
        if (loginGoogleTask != null || !CoreUtils.hasEmptyValue(googleToken)) {
            logError("NewLoginActivity", new RuntimeException("Incongruencias startRegisterGoogle: loginGoogleTask: " + loginGoogleTask + ", googleToken: " + (googleToken == null ? null : "***")));
        }
        loginGoogleTask = null;
        googleToken = null;
        startRegister(str, map, false);
    }

    /**
     * Expects the task and token that loginWithGoogle set, and logs if either is missing. It
     * registers in one step with type "google_signin" and finish=true, so the result is handled
     * and the pager does not move.
     */
    public void startGoogleRegister(Map<String, String> data) {
        if (loginGoogleTask == null || CoreUtils.hasEmptyValue(googleToken)) {
            logError("NewLoginActivity", new RuntimeException("Incongruencias startRegisterGoogle: loginGoogleTask: " + loginGoogleTask + ", googleToken: " + (googleToken == null ? null : "***")));
        }
        startRegister("google_signin", data, true);
    }

    /**
     * Called from UpdateProfileTask progress. It runs onPageShown again only while the fragment is
     * attached, and any exception is logged rather than thrown so the task callback keeps running.
     */
    public void refreshCurrentFragment() {
        if (currentFragment != null && !currentFragment.isDetached()) {
            try {
                this.currentFragment.onPageShown();
            } catch (Exception e) {
                LogUtils.logExceptionMessage("NewLoginActivity", e);
            }
        }
    }

    /**
     * Request code 3 is only logged, and any other code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                Log.e("NewLoginActivity", "Google returned: " + data);
                return;
            default:
                return;
        }
    }

    /**
     * Page 0 leaves the activity as usual. Page 2 asks for confirmation when a registration has
     * started. Every other page, including page 1 (whose showPage(0) cancels any registration),
     * goes back one page without asking.
     */
    @Override
    public void onBackPressed() {
        int currentPage = this.pager.getCurrentItem();
        switch (currentPage) {
            case 0:
                super.onBackPressed();
                return;
            case 1:
                break;
            case 2:
                if (isRegistering()) {
                    confirmLogout();
                    return;
                }
                break;
            default:
                break;
        }
        showPage(currentPage - 1);
    }

    /**
     * Reports the first screen, builds the ProfileManager with a host that exposes this activity
     * as the lifecycle owner and its support fragment manager, and creates one
     * RegisterPageFragment per configured page with its index. It then sets up the pager and
     * starts the two tasks that later login and registration tasks receive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activity_new_login);

        final CoreApplication app = (CoreApplication) getApplication();
        app.openScreen("email_input", null);

        Toolbar toolbar = (Toolbar) findViewById(ResourceIds.toolbar);
        setSupportActionBar(toolbar);

        CommonSosApp application = (CommonSosApp) getApplication();
        ProfileConfig appConfig = app.getAppConfig();

        ProfileViewFactory viewFactory = app.createDefaultConfig();
        flowController = new ProfileManager(appConfig, viewFactory);
        flowController.setHost(new ProfileHost() {
            @Override
            public LifecycleOwner getViewModel() {
                return NewLoginActivity.this;
            }

            @Override
            public androidx.fragment.app.FragmentManager getFragmentManager() {
                return NewLoginActivity.this.getSupportFragmentManager();
            }

            // Field help and field binding do nothing for this host.
            @Override
            public void showFieldHelp(ProfileField field) {

            }

            @Override
            public void bindField(ProfileField field, OptionsListener o) {
            }
        });

        List<Fragment> fragments = new ArrayList<Fragment>(appConfig.registerPages.size());
        for (int i = 0; i < appConfig.registerPages.size(); i++) {
            fragments.add(RegisterPageFragment.newInstance(i, appConfig.registerPages.get(i)));
        }

        pagerAdapter = new LoginPagerAdapter(getSupportFragmentManager(), fragments);

        pager = (CustomViewPager) findViewById(ResourceIds.act_login_pager);
        // With swiping off, only showPage changes pages, so every move goes through its analytics
        // and fragment callbacks.
        pager.setPagingEnabled(false);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        // Both tasks start here, before any login or registration, and their instances are kept in
        // fields for the later tasks.
        configTask = new GetLoginNonceTask();
        configTask.execute();

        startupTask = new RegisterNonceTask();
        startupTask.execute();
    }

    /**
     * Dismisses the progress dialog and cancels the running tasks. The recovery task's listener is
     * cleared instead, so its callbacks cannot touch this activity after it is gone.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (findEmailTask != null) {
            findEmailTask.cancel(true);
        }
        if (registerTask != null) {
            registerTask.cancel(true);
        }
        if (passwordRecoveryTask != null) {
            passwordRecoveryTask.clearResultListener();
        }
        if (loginGoogleTask != null) {
            loginGoogleTask.cancel(true);
        }
        if (loginEmailTask != null) {
            loginEmailTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home button uses the same page-by-page logic as Back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The pager listener methods are empty; the current page is tracked through LoginFragment
     * instead.
     */
    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
    }

    /**
     * On every resume, asks Google Play services to be made available. On failure it records the
     * exception, or a generic one when the task gives none, and shows a dialog whose button closes
     * the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();

        availability.makeGooglePlayServicesAvailable(this).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.d("NewLoginActivity", "onComplete: Play Services OKAY");
                } else {
                    Throwable e = task.getException();
                    if (e != null) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } else {
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("GoogleApiAvailability.makeGooglePlayServicesAvailable: sin éxito"));
                    }

                    AndroidUtils.showErrorDialogWithListener(NewLoginActivity.this, "Es necesario tener actualizado Google Play para funcionar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Dismisses any open dialogs so they do not stay attached once the activity stops.
     */
    @Override
    protected void onStop() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        super.onStop();
    }

    /**
     * Base class for the pager pages. Each page reports itself as the activity's current fragment
     * when it becomes visible, through setUserVisibleHint or onResume, so activity calls reach the
     * visible page. If it becomes visible before its view exists, onPageShown is put off until
     * onActivityCreated. The activity reference is set in onAttach and cleared in onDetach.
     */
    public static abstract class LoginFragment extends Fragment {
        /**
         * True between onActivityCreated and onDestroyView.
         */
        private boolean created = false;
        /**
         * Set when the page becomes visible before it was created, and used up once in
         * onActivityCreated.
         */
        private boolean pendingShow = false;

        protected NewLoginActivity activity;

        protected abstract String getFragmentName();

        public abstract void onPageBack();

        public abstract void onPageShown();

        public abstract void setLoading(boolean z);

        public abstract void setMessage(int i);

        public LoginFragment() {
            Log.d("LoginFragment", "init");
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            FirebaseCrashlytics.getInstance().log("3/" + getFragmentName() + ": onActivityCreated, savedInstanceState: " + savedInstanceState);
            created = true;
            // Runs the deferred onPageShown once, before the superclass call.
            if (pendingShow) {
                this.pendingShow = false;
                this.onPageShown();
            }
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onAttach(Context context) {
            FirebaseCrashlytics.getInstance().log(("3/" + getFragmentName() + ": ") + "onAttach, context: " + context);
            super.onAttach(context);
            // Only a NewLoginActivity host is accepted; any other context throws.
            if (context instanceof NewLoginActivity) {
                activity = (NewLoginActivity) context;
                return;
            }
            throw new RuntimeException(context.toString() + " must implement NewLoginActivity");
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            FirebaseCrashlytics.getInstance().log(("3/" + getFragmentName() + ": ") + "onCreate, savedInstanceState: " + savedInstanceState);
            super.onCreate(savedInstanceState);
            Log.d("LoginFragment", "onCreate.visible: " + getUserVisibleHint());
        }

        @Override
        public void onDestroyView() {
            FirebaseCrashlytics.getInstance().log(("3/" + getFragmentName() + ": ") + "onDestroyView");
            created = false;
            super.onDestroyView();
        }

        @Override
        public void onDetach() {
            FirebaseCrashlytics.getInstance().log(("3/" + getFragmentName() + ": ") + "onDetach");
            super.onDetach();
            Log.d("LoginFragment", "onDetach");
            this.activity = null;
        }

        @Override
        public void onResume() {
            FirebaseCrashlytics.getInstance().log(("3/" + getFragmentName() + ": ") + "onResume");
            super.onResume();
            // When resumed while visible, it registers itself as current again and calls
            // onPageShown directly, with no created check.
            boolean visible = getUserVisibleHint();
            Log.d("LoginFragment", "onResume.visible: " + visible);
            if (visible) {
                this.activity.setCurrentFragment(this);
                this.onPageShown();
            }
        }

        /**
         * A visibility hint that arrives while detached, with activity null, is ignored. Otherwise
         * the page becomes current, and onPageShown runs now if the view exists or is deferred
         * through pendingShow.
         */
        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            FirebaseCrashlytics.getInstance().log(("3/" + getFragmentName() + ": ") + "setUserVisibleHint, isVisibleToUser: " + isVisibleToUser + ", loginActivity: " + this.activity);
            if (isVisibleToUser && this.activity != null) {
                this.activity.setCurrentFragment(this);
                // Defer until the view exists
                if (created) {
                    onPageShown();
                } else {
                    pendingShow = true;
                }
            }
        }
    }
}
