package app.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sswing.Preferences;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.core.CoreApplication;
import app.core.ResourceIds;
import app.ids.ViewIds;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.viewmodel.AuthCookieViewModel;

/**
 * Activity base del que extienden todas las Activities de la app con elemento común para todas.
 *
 * Comprobación en el método onResume de la vigencia de la cookie.
 */
public abstract class BaseSosActivity extends CoreActivity {

    /**
     * Set in onCreate and null before it. onPostCreate relies on it being assigned by then.
     */
    protected CoreApplication app;

    /**
     * Indica si la Activity está en primer plano (entre onResume y onPause).
     */
    private boolean isOnTop = false;

    /**
     * Diálogo que se cierra al destruir la Activity.
     */
    private Dialog dialog;

    /**
     * Indica si la comprobación de la versión de la app está bloqueada
     * @return bloqueada
     */
    protected boolean shouldSkipVersionCheck() {
        return ((CoreApplication) getApplication()).isVersionCheckDisabled();
    }

    /**
     * Indica si se debe validar la cookie en onResume
     * @return validar
     */
    protected boolean shouldValidateCookie() {
        return true;
    }

    protected CoreApplication getCoreApp() {
        return (CoreApplication) getApplication();
    }

    /**
     * Comprueba en el inicio de la Activity que el observable del authCookie se ha cambiado
     * y se realiza el tracking de usuario, o las acciones necesarias al desloguear al usuario.
     * El repositorio emitirá el objeto AuthCookie con los datos del usuario validado.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The orientation is requested before super.onCreate, so phones lay out in portrait from
        // the first frame. Devices where the isTablet resource is true keep free rotation.
        if (isPortraitLocked() && !getResources().getBoolean(ResourceIds.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        FirebaseCrashlytics.getInstance().log(savedInstanceState == null ? "3/" + this.getTag() + ": onCreate" :
                "3/" + this.getTag() + ": onCreate.savedInstanceState: " + savedInstanceState);

        app = (CoreApplication) getApplication();

        AuthCookieViewModel authViewModel = ViewModelProviders.of(this).get(AuthCookieViewModel.class);
        // The observer is bound to this Activity's lifecycle. previousCookie belongs to this
        // observer instance, so every new Activity compares its first emission against null.
        AndroidUtils.distinctLiveData(authViewModel.getAuthCookie()).observe(this, new Observer<AuthCookie>() {
            /**
             * Cookie de la sesión anterior
             */
            private AuthCookie previousCookie;

            /**
             * Se comprueba el cambio de cookie para realizar el tracking de usuario y las taras necesarias al desloguear
             * al usuario.
             * @param authCookie La AuthCookie con los datos del usuario
             */
            @Override
            public void onChanged(AuthCookie authCookie) {
                LogUtils.logInfo(getTag(), "getAuthCookie().onChanged: " + authCookie);
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                // A null cookie or a cookie without a user skips tracking, so no crash or
                // analytics identity is changed or cleared here.
                if (authCookie != null && authCookie.user != null)
                {
                    crashlytics.setCustomKey("userEmail", authCookie.user.email);
                    crashlytics.setCustomKey("userName", authCookie.user.firstname + " " + authCookie.user.lastname);
                    crashlytics.setUserId(Integer.toString(authCookie.user.id));
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(BaseSosActivity.this);
                    firebaseAnalytics.setUserId(Integer.toString(authCookie.user.id));
                    firebaseAnalytics.setUserProperty("user_email", authCookie.user.email);
                    // Only getFullName is guarded, so a failure there is logged and
                    // checkAuthCookie still runs.
                    try {
                        firebaseAnalytics.setUserProperty("user_name", authCookie.user.getFullName());
                    } catch (Exception e) {
                        LogUtils.logExceptionMessage("SOSActivity", e);
                    }
                }
                // previousCookie is updated only after the check, so checkAuthCookie always
                // receives the old and new values.
                checkAuthCookie(this.previousCookie, authCookie);
                this.previousCookie = authCookie;
            }
        });
    }

    /**
     * Cierra la Activity registrando la llamada en el log.
     */
    @Override
    public void finish() {
        LogUtils.logInfo(getTag(), "finish()");
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isOnTop is true from here until onPause, onStop or onDestroy. onInvalidAppVersion uses
        // it to decide whether to open the update screen.
        isOnTop = true;
        IntentFilter filter = new IntentFilter();
        // The receiver handles exactly these two actions. The strings must match the ones the
        // sender broadcasts.
        filter.addAction("com.norreto.sswing.action.INVALID_COOKIE");
        filter.addAction("com.norreto.sswing.action.INVALID_APP_VERSION");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(cookieReceiver, filter);
        // When shouldValidateCookie returns true, which is the default, clearUserData runs on
        // every resume. Subclasses override it to skip this.
        if (shouldValidateCookie()) {
            LogUtils.logInfo(getTag(), "startValidateAuthCookie from onResume");
            ((CoreApplication) getApplication()).clearUserData(this);
        }
        // The version check runs on every resume, after the receiver is registered.
        checkAppVersion();
    }

    @Override
    protected void onStop() {
        FirebaseCrashlytics.getInstance().log(getTag() + ": onStop");
        super.onStop();
        isOnTop = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isPortraitLocked() && !getResources().getBoolean(ResourceIds.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    protected void onPause() {
        FirebaseCrashlytics.getInstance().log(getTag() + ": onPause");
        super.onPause();
        isOnTop = false;
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(cookieReceiver);
    }

    @Override
    protected void onDestroy() {
        FirebaseCrashlytics.getInstance().log(getTag() + ": onDestroy");
        // Dismissed here so a dialog still showing does not outlive the Activity window.
        if (dialog != null) {
            dialog.dismiss();
        }
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(cookieReceiver);
        super.onDestroy();
        isOnTop = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.logInfo(getTag(), "onConfigurationChanged: { newConfig: " + newConfig + " }");
        String orientation = null;
        // Used only for the log line. Any other orientation value stays null.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                orientation = "ORIENTATION_LANDSCAPE";
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                orientation = "ORIENTATION_PORTRAIT";
                break;
            case Configuration.ORIENTATION_UNDEFINED:
                orientation = "ORIENTATION_UNDEFINED";
                break;
        }
        LogUtils.logInfo(getTag(), "onConfigurationChanged: { newConfig.orientation: " + orientation + " }");
        super.onConfigurationChanged(newConfig);
        // Runs after super, so turning a locked phone to landscape requests portrait again.
        applyOrientation(newConfig);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        LogUtils.logInfo(getTag(), "setRequestedOrientation: { requestedOrientation: " + requestedOrientation + " }");
        super.setRequestedOrientation(requestedOrientation);
    }

    public boolean isOnTop() {
        return isOnTop;
    }

    /**
     * Comprueba los cambios relevantes en el AuthCookie.
     * Se comprueba el cambio de cookie para realizar el tracking de usuario y las taras necesarias al desloguear
     * al usuario.
     * @param previousAuthCookie La cookie de la sesión anterior
     * @param newAuthCookie      La cookie actual.
     */
    private void checkAuthCookie(final AuthCookie previousAuthCookie, final AuthCookie newAuthCookie) {
        // Se comprueba si la cookie es valida.
        LogUtils.logInfo(getTag(), "checkAuthCookie: { previousAuthCookie: " + previousAuthCookie + ", newAuthCookie: " + newAuthCookie + "}");
        // A null cookie counts as invalid.
        final boolean isValidAuthCookie = newAuthCookie != null && newAuthCookie.isValid();

        // Outcomes: valid then invalid calls only onInvalidCookie. Any transition to a valid
        // cookie calls onAuthCookieChanged with it. Every other case passes null. Subclasses never
        // receive an invalid cookie.
        if (previousAuthCookie != null) {
            // La cookie anterior estaba validada
            if (previousAuthCookie.isValid()) {
                // Si lo está, se comprueba si la nueva cookie es válida
                if (!isValidAuthCookie) {
                    // La cookie ya no es válida, se invalida.
                    onInvalidCookie();
                    // Returning keeps onAuthCookieChanged(null) from also running after an
                    // invalidation.
                    return;
                } else {
                    onAuthCookieChanged(newAuthCookie);
                    return;
                }
            } else {
                // También se comprueba que la nueva cookie sea válida
                if (isValidAuthCookie) {
                    onAuthCookieChanged(newAuthCookie);
                    return;
                }
            }
        } else {
            if (isValidAuthCookie) {
                onAuthCookieChanged(newAuthCookie);
                return;
            }
        }
        // Reached when the new cookie is invalid and the previous one was null or already invalid.
        onAuthCookieChanged(null);
    }

    /**
     * Método que se ejecuta cada vez que se detecta el cambio en la cookie del usuario, para cargar en cada Activity
     * sus fragmentos en concreto.
     * @param newAuthCookie La cookie actual.
     */
    public void onAuthCookieChanged(final AuthCookie newAuthCookie) {}

    /**
     * Se invoca cuando la cookie deja de ser válida.
     */
    protected void onInvalidCookie() {
    }

    /**
     * Comprueba la version de la web compara con la de google play.
     */
    private void checkAppVersion() {
        // getNotificationId() is compared as the installed version with the stored
        // "google_play_last_release". Example: installed 40 and stored 42 calls
        // onInvalidAppVersion. Stored 38 throws. Equal values, or a missing key (which defaults to
        // 40), do nothing.
        if (!shouldSkipVersionCheck()) {
            try {
                final CoreApplication core = (CoreApplication) this.getApplication();
                final Preferences versionChecker = new Preferences(this);

                int google_play_last_version = core.getNotificationId();
                int google_play_last_release = versionChecker.getInt("google_play_last_release", google_play_last_version);

                if(google_play_last_version > google_play_last_release) {
                    // The exception is caught below and only logged, so a lower stored value never
                    // blocks the screen.
                    throw new RuntimeException("Código de versión no actualizado en webservices. Version actual: " + google_play_last_version + ", Version webservices: " + google_play_last_release);
                } else if (core.getNotificationId() < google_play_last_release) {
                    onInvalidAppVersion();
                }
            } catch (final Exception ex) {
                LogUtils.logExceptionMessage(this.getTag(), ex);
            }
        }
    }

    protected boolean isPortraitLocked() {
        return true;
    }

    /**
     * Created on the first call and reused afterwards.
     */
    protected Preferences getVersionChecker() {
        if (this.versionChecker == null) {
            this.versionChecker = new Preferences(this);
        }

        return this.versionChecker;
    }

    private Preferences versionChecker = null;

    protected void applyOrientation(final Configuration newConfig) {
        // Portrait is forced only when all three hold: landscape, portrait locked, and not a
        // tablet. SENSOR_PORTRAIT still allows either portrait direction.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE &&
                this.isPortraitLocked() &&
                !this.getResources().getBoolean(ResourceIds.isTablet)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * The update screen opens only when the Activity is in the foreground, but the Activity is
     * finished either way.
     */
    protected void onInvalidAppVersion() {
        if (this.isOnTop()) {
            ((CoreApplication) getApplication()).refreshSession();
        }

        this.finish();
    }

    /**
     * Receiver que es dispara cuando se dispara en el SSwing el broadcast y notifica que la cookie ha expirado
     * o que la versión de la app no es válida.
     */
    private BroadcastReceiver cookieReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Calling equals on the constant tolerates a null action. The else branch checks for
            // null explicitly.
            if ("com.norreto.sswing.action.INVALID_COOKIE".equals(intent.getAction())) {
                LogUtils.logInfo(getTag(), "onReceive.isOnTop: " + isOnTop());
                onInvalidCookie();
            } else {
                final String action = intent.getAction();

                if (action != null && action.equals("com.norreto.sswing.action.INVALID_APP_VERSION")) {
                    onInvalidAppVersion();
                }
            }
        }
    };

    /**
     * Sets the title on the Activity and, when one exists, on the support action bar.
     */
    public void setTitleRes(int title) {
        this.setTitle(title);
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(title);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        LogUtils.logInfo(getTag(), "onPostCreate");
        final View view = this.findViewById(ViewIds.toolBarMessage);

        // A call fragment is added only if the layout has the toolBarMessage container and the app
        // has a session store.
        if (view != null && this.app.hasSessionStore()) {
            final FragmentManager fm = getSupportFragmentManager();
            Fragment f = fm.findFragmentById(ViewIds.toolBarMessage);

            // After recreation the FragmentManager restores the earlier fragment, so this check
            // avoids adding a second one.
            if (f == null) {
                f = this.app.getSessionStore2().createCallFragment();
                final FragmentTransaction t = fm.beginTransaction();
                t.add(ViewIds.toolBarMessage, f);
                t.commit();
            }
        }
    }
}
