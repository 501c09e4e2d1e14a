/*
 * Abstract application base that builds the app configuration on creation, then sets up error
 * handling, web-service logging, push notifications, audio preferences and the security provider.
 * It also serves the shared app hooks: screen intents, background tasks, sign-out and auth token
 * fetch. onCreate must run before anything calls getConfig, because the SosConfig it returns is
 * built there, and setupLogging and getScreenName read it. Subclasses fill the builder in
 * configureBuilder and may override setupErrorHandling and createLocalStore. The notification
 * manager and the not-available text are held in static fields, so one of each is shared across
 * the process.
 */
package com.norreto.sswing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norreto.sos.core.android.db.room.relation.FolderWithCourses;
import com.norreto.sos.core.model.PayOption;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.Reproducible;
import com.norreto.sos.core.model.TipoSuscripcion;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sos.core.webservices.responsemodel.ChargeUser;
import com.norreto.sos.onesignal.OneSignalManager;
import com.norreto.sswing.activity.DossierSuscripcionActivity;
import com.norreto.sswing.activity.MetodoPagoActivity;
import com.norreto.sswing.activity.NewLoginActivity;
import com.norreto.sswing.activity.TarjetaActivity;
import com.norreto.sswing.activity.UpdateAppActivity;
import com.norreto.sswing.activity.VideoPreviewActivity;
import com.norreto.sswing.lesson.ProfileFragment;
import com.norreto.sswing.logging.LoggingAdapter;
import com.norreto.sswing.notification.NotificationHandler;
import com.norreto.sswing.service.SwingIntentService;
import com.norreto.sswing.tasks.SyllabusListTask;
import com.norreto.sswing.tasks.UpdateProfileTask;
import com.norreto.sswing.tasks.WizardStepsPlansTask;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.braranex.www.chat.mvp.view.activity.MainChatActivity;
import com.braranex.www.chat.mvp.view.activity.PreviewChatActivity;

import app.ids.SosChat;
import app.audio.prefs.AudioPrefs;
import app.audio.prefs.LoginUtil;
import app.chat.data.PresenceManager;
import app.resources.DrawableRes;
import app.network.Logger;
import app.network.Result;
import app.core.CoreApplication;
import app.ui.dialogs.LoginInfoDialog;
import app.common.util.CrashlyticsLogger;
import app.common.util.LogUtils;
import app.core.task.ResultTask;
import app.navigation.NavigationEvent;
import app.navigation.NavigationEntry;
import app.videocall.VideoCallNavigator;
import app.analytics.CourseView;
import app.analytics.Analytics;
import app.webservices.WebServices;
import app.logging.LogLevel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

public abstract class CommonSosApp extends CoreApplication {
    static {
        // Runs once at class load, so network logging is off before any instance exists;
        // web-service logging is configured separately in setupLogging.
        Logger.enabled = false;
        Logger.verbose = false;
    }

    /**
     * Created by getSessionStore on first call and kept in a static field, so every later caller
     * in the process gets the same OneSignalManager.
     */
    private static CourseView notificationManager;
    private SosConfig appConfig;
    /**
     * Cache for getNotAvailableText; it stays null until the preference is first read.
     */
    private static String imageNotAvailable;

    /**
     * Reaches the running application through the context and calls forceLogout on it; the cast
     * requires the application class to extend this one.
     */
    @Deprecated
    public static void logoutFromContext(Context ctx, boolean byInvalidCookieResponse) {
        ((CommonSosApp) ctx.getApplicationContext()).forceLogout(byInvalidCookieResponse);
    }

    private void setupNotifications() {
        // getSessionStore creates the notification manager if needed, and the listener it gets
        // comes from createLocalStore, so subclasses choose the handler.
        getSessionStore().setListener(createLocalStore());
    }

    private SosConfig buildConfig() {
        // The subclass fills the builder in configureBuilder before build is called, so every
        // setting comes from it; build receives this application as its context.
        final SosConfig.SosConfigBuilder builder = new SosConfig.SosConfigBuilder();
        configureBuilder(builder);
        return builder.build(this);
    }

    abstract SosConfig.SosConfigBuilder configureBuilder(SosConfig.SosConfigBuilder builder);

    private void setupLogging() {
        // Must run after appConfig is assigned in onCreate, because getConfig returns null before
        // that. With verbose false the WebServices logger gets LogLevel.NONE, while the third
        // argument is VERBOSE in both cases.
        final boolean verbose = getConfig().isVerbose();
        final String webServicesBaseUrl = getConfig().getWebServicesBaseUrl();
        final LogLevel level = verbose ? LogLevel.VERBOSE : LogLevel.NONE;
        final CrashlyticsLogger log = new CrashlyticsLogger("WebServices", level, LogLevel.VERBOSE);
        WebServices.init(new LoggingAdapter(log), webServicesBaseUrl, getConfig().getAppClient());
    }

    @Override
    public void onTerminate() {
        // Marks the user offline in chat presence before the framework teardown.
        PresenceManager.getInstance().goOffline();
        super.onTerminate();
    }

    public static String getNotAvailableText(Context context) {
        // Preferences are read only while the cache is null; once a non-null value is read, later
        // calls return it, even when given another context.
        if (imageNotAvailable == null) {
            Preferences prefs = new Preferences(context);
            imageNotAvailable = prefs.getString("image_not_available");
        }
        return imageNotAvailable;
    }

    @Override
    public Intent createReproducibleIntent(Reproducible reproducible) {
        return VideoPreviewActivity.createIntent(this, reproducible);
    }

    @Override
    public Intent createIntentFor(String imageUrl) {
        final Bundle bundle = new Bundle();
        bundle.putString("key.url.image", imageUrl);
        // The image URL reaches the preview activity in a bundle under the key key.url.image.
        final Intent intent = new Intent(this, PreviewChatActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public VideoCallNavigator getSessionStore2() {
        // No video call navigator at this level; ConoceteApp overrides this with a provider it
        // creates on first use.
        return null;
    }

    @Override
    public Intent createStartIntent(Context context) {
        return MainChatActivity.newIntent(context);
    }

    @Override
    public ResultTask<Void, Void, Result<List<FolderWithCourses>>> loadChannelsTask(String courseChannel) {
        // execute is not called here, unlike in loadWizardSteps, so the caller decides when the
        // task runs.
        return new SyllabusListTask(this, courseChannel);
    }

    @Override
    public Intent createSettingsIntent() {
        return DossierSuscripcionActivity.newDefaultIntent(this);
    }

    @Override
    public Intent createCheckoutIntent(TipoSuscripcion suscripcion) {
        return DossierSuscripcionActivity.newIntent(this, suscripcion);
    }

    @Override
    public void attachFragment(FragmentManager manager) {
        LoginInfoDialog.show(manager);
    }

    @Override
    public void openMain(Activity act) {
        NewLoginActivity.start(act);
    }

    @Override
    public Intent createHomeIntent() {
        // No home screen at this level; ConoceteApp returns an intent for CierresTicketsActivity.
        return null;
    }

    @Override
    public void purchaseProduct(Activity activity, PayOption product, Product tipoProducto) {
        activity.startActivity(TarjetaActivity.createProductIntent(activity, product, tipoProducto));
    }

    @Override
    public void clearUserData(Context context) {
        // Passes the work to SwingIntentService, which is asked to validate the cookie only when
        // it is stale; the context argument is not used.
        SwingIntentService.startCookieValidationIfStale(this);
    }


    public final ProfileFragment createFragmentFromBundle(Bundle args) {
        return ProfileFragment.newInstance(args);
    }

    public final ProfileFragment createFragmentFromFlag(boolean showSettings) {
        return ProfileFragment.newInstanceWithErrors(showSettings);
    }

    @Override
    public String getScreenName() {
        // The screen name is the configuration link from SosConfig; for ConoceteApp it is the
        // scheme, "://" and the host joined together.
        return getConfig().getConfigurationLink();
    }


    @Override
    public Intent createPlanIntent(TipoSuscripcion suscripcion) {
        return MetodoPagoActivity.newIntent(this, suscripcion);
    }

    public NavigationEntry findTipByTypeAndKey(NavigationEvent type, String key) {
        // Returns null when the subclass supplies no list. A match needs both the event and the
        // name: with ConoceteApp's list, ON_EXPAND_COURSE with key lesson gives the
        // tap_target_expand_course entry, while ON_SHOW_MAIN with lesson gives null. A null key
        // throws once the list is not empty, because equals is called on it.
        final List<NavigationEntry> tapTargets = getTapTargets();
        if (tapTargets == null) {
            return null;
        }
        // search through tips to find whats needed
        for (NavigationEntry tap : getTapTargets()) {
            if (tap.event.equals(type) && key.equals(tap.name)) {
                return tap;
            }
        }
        return null;
    }

    @Override
    public ResultTask<?, ?, Result<WizardStepsPlans>> loadWizardSteps(Context context, boolean loadSteps) {
        // The task is started before it is returned, so callers only wait for its result.
        final WizardStepsPlansTask task = new WizardStepsPlansTask(this, loadSteps);
        task.execute();
        return task;
    }

    @Override
    public void startPlanActivity(Activity act, int requestCode) {
        DossierSuscripcionActivity.startForResult(act, requestCode);
    }

    @Override
    public ResultTask<?, ?, Result<Boolean>> submitPayment(Context context, HashMap<String, String> params) {
        final UpdateProfileTask task = new UpdateProfileTask(this);
        // The map is passed to execute as the single element of the varargs array.
        task.execute(new Map[]{params});
        return task;
    }

    @Override
    public Result<ChargeUser> chargeUser(Context context, TipoSuscripcion tipoSuscripcion) {
        return ProcessHelper.chargeToCustomer(context, tipoSuscripcion);
    }

    public final SosConfig getConfig() {
        return appConfig;
    }

    @Override
    public Intent createPlanIntentWithFlag(TipoSuscripcion suscripcion, boolean purchased) {
        return TarjetaActivity.createSubscriptionIntent(this, null, suscripcion, purchased);
    }

    @Override
    public CourseView getSessionStore() {
        // Created on the first call and reused by every later call in the process.
        if (notificationManager == null) {
            notificationManager = new OneSignalManager(this);
        }
        return notificationManager;
    }


    protected Analytics createLocalStore() {
        return new NotificationHandler(getApplicationContext());
    }

    protected void setupErrorHandling() {
        // Called from onCreate after the config is built; ConoceteApp overrides it to pass a
        // different chat config.
        SosChat.init(new SosChatConfig(this));
    }

    @Override
    public void refreshSession() {
        final Intent intent = new Intent(this, UpdateAppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Only the component is taken from this intent. makeRestartActivityTask builds a new
        // launcher intent with new-task and clear-task flags, so the existing task is cleared and
        // UpdateAppActivity becomes its root, and the activity can be started from the application
        // context.
        final ComponentName componentName = intent.getComponent();
        final Intent nextIntent = Intent.makeRestartActivityTask(componentName);
        startActivity(nextIntent);
    }

    @Override
    public void forceLogout(boolean byInvalidCookieResponse) {
        // Each step below has its own try block, so a failed sign-out still clears the repository
        // and cookie, and a failed clear still resets the preference keys.
        LogUtils.logInfo("CommonSOSApp", "cerrarSesion() { byInvalidCookieResponse: " + byInvalidCookieResponse + " }");
        // Sign out
        try {
            LoginUtil.getInstance().signOut();
        } catch (LoginUtil.LoginException le) {
            LogUtils.logException("CommonSOSApp", le);
        }
        // Clear local cache
        try {
            getRepository().clearAll();
            getRepository().deleteCookie();
        } catch (Exception ex) {
            LogUtils.logException("CommonSOSApp", ex);
        }
        final Preferences prefs = new Preferences(this);
        prefs.clearResetKeys();
        //Broadcast the logout action
        if (byInvalidCookieResponse) {
            final Intent logoutIntent = new Intent("com.norreto.sswing.action.INVALID_COOKIE");
            LocalBroadcastManager.getInstance(this).sendBroadcast(logoutIntent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        //Cargar configuración
        appConfig = buildConfig();

        // Order matters: appConfig is assigned just above, and setupErrorHandling, setupLogging
        // and the code after them read it through getConfig.
        setupErrorHandling();
        //Logging extra
        setupLogging();
        //Notifications
        setupNotifications();
        // j_2.b(this): one-argument SDK init of a library that no dependency on the classpath matches
        //Init prefs
        AudioPrefs.init(this);
        // Registrar Uso
        final Preferences prefs = new Preferences(this);
        // -1 marks a missing value, so the timestamp is written only on the first launch and is
        // never overwritten afterwards.
        long registerFirstOpen = prefs.getLong("first_open_app_timestamp", -1L);
        if (registerFirstOpen < 0L) {
            prefs.putLong("first_open_app_timestamp", System.currentTimeMillis());
        }
        // Updates the security provider asynchronously; both outcomes are only logged, and startup
        // does not wait for either.
        ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {

            @Override
            public void onProviderInstalled() {
                LogUtils.logInfo("CommonSOSApp", "onProviderInstalled");
            }

            @Override
            public void onProviderInstallFailed(int ec, Intent arg1) {
                LogUtils.logInfo("CommonSOSApp", "onProviderInstallFailed: { errorCode: " + ec + ", recoveryIntent: " + arg1 + "}");
            }
        });
    }


    @Override
    public String fetchAuthToken() throws InterruptedException {

        // Blocks the calling thread until Firebase answers, so it must not run on the main thread:
        // the completion listener is delivered there, and queue.take would wait forever.
        final FirebaseAuth auth = FirebaseAuth.getInstance();
        final FirebaseUser user = auth.getCurrentUser();
        // Without a signed-in user the failure is logged and null is returned without contacting
        // Firebase.
        if (user == null) {
            LogUtils.logException("CommonSOSApp", new RuntimeException("Sin información del usuario Firebase"));
            return null;
        }
        String token = null;
        // A capacity of one is enough because the listener fires once; the queue hands the
        // finished task from the listener's thread to the waiting caller. Passing true to
        // getIdToken forces a token refresh.
        final ArrayBlockingQueue<Task<GetTokenResult>> queue = new ArrayBlockingQueue<>(1);
        user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(Task<GetTokenResult> task) {
                queue.offer(task);
            }
        });
        // Wait for result
        final Task<GetTokenResult> result = queue.take();
        // Get token if no exception
        GetTokenResult tokenResult = result.isSuccessful() ? result.getResult() : null;
        // getResult throws for a failed task instead of returning null, so it is read only for a
        // successful task.
        if (tokenResult != null) {
            token = tokenResult.getToken();
        }
        // Only whether a token arrived is logged, never its value.
        LogUtils.logInfo("CommonSOSApp", "getAuthIdToken: " + (token != null ? "<received>" : "null"));
        return token;
    }

    @Override
    public int getDefaultImageRes() {
        return DrawableRes.logo_sos_circle_name_background;
    }
}
