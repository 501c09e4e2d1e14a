/*
 * Abstract Application base that holds app-wide services and leaves URLs, intents, navigation,
 * purchases and ticket tasks to subclasses through abstract methods. It lazily creates a
 * Preferences store and builds the database and DataRepository singletons from an AppExecutors
 * instance made in onCreate. onCreate must therefore run before getRepository or getDatabase is
 * used, since both pass dbCallbacks, which is null until then. It also sends analytics events to
 * Firebase Analytics and maps known error keys to localized strings. For a navigation event, it
 * picks which one-time tap target to show by reading seen-flags from Preferences.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norreto.sos.core.android.db.room.SOSDatabase;
import com.norreto.sos.core.android.db.room.relation.FolderWithCourses;
import com.norreto.sos.core.model.PayOption;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.Reproducible;
import com.norreto.sos.core.model.ticket.Ticket;
import com.norreto.sswing.Preferences;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.common.util.CrashlyticsLogger;
import app.common.util.LogUtils;
import app.auth.result.AuthProvider;
import app.core.task.ResultTask;
import app.data.repo.DataRepository;
import app.navigation.NavigationEntry;
import app.navigation.NavigationEvent;
import app.network.Logger;
import app.network.Result;
import app.videocall.VideoCallNavigator;
import profile.manager.ProfileViewFactory;
import profile.model.ProfileConfig;

import java.io.File;
import java.util.List;

@SuppressWarnings("unused")
public abstract class CoreApplication extends Application implements SubscriptionNavigator {

    /**
     * Created on the first getSswingHelper call and then reused for config reads and tap-target
     * seen-flags.
     */
    private Preferences sswingHelper;
    /**
     * Created in onCreate and passed to both the database and the repository; null before onCreate
     * runs.
     */
    private AppExecutors dbCallbacks;

    /**
     * Double-checked lazy creation: the first callers lock on Preferences.class and only the one
     * that still sees null builds the store, while later calls return the cached instance without
     * locking.
     */
    public Preferences getSswingHelper() {
        if (sswingHelper == null) {
            synchronized (Preferences.class) {
                if (sswingHelper == null) {
                    sswingHelper = new Preferences(this);
                }
            }
        }
        return sswingHelper;
    }

    public abstract @NonNull String getApiBaseUrl();

    @Nullable
    public abstract VideoCallNavigator getSessionStore2();

    public abstract AuthProvider.ResultCallback getServiceClient();

    public abstract void openMain(@NonNull Activity activity);

    public abstract void clearUserData(Context context);

    public abstract Intent createHomeIntent();

    public abstract Intent createIntentFor(@NonNull String type);

    public abstract List<NavigationEntry> getTapTargets();

    public ProfileViewFactory createDefaultConfig() {
        return new ProfileViewFactory();
    }

    public abstract int getVersionCode();

    /**
     * Reads the object saved under the "app_config" key as a ProfileConfig; the annotation marks
     * that the result may be null.
     */
    @Nullable
    public ProfileConfig getAppConfig() {
        return getSswingHelper().getObject("app_config", ProfileConfig.class);
    }

    public abstract String fetchAuthToken() throws InterruptedException;

    /**
     * True only when the subclass returns a non-null VideoCallNavigator.
     */
    public boolean hasSessionStore() {
        return getSessionStore2() != null;
    }

    public abstract void attachFragment(@NonNull androidx.fragment.app.FragmentManager fragment);

    /**
     * Logs an analytics event with no parameters by passing a null bundle to openScreen.
     */
    public void logEvent(String type) {
        openScreen(type, null);
    }

    /**
     * Makes tutorial tap targets show again by removing two fixed keys and then each entry's
     * seen-flag key; a null list skips only the per-entry removal.
     */
    public void showTapTargets() {
        Preferences prefs = getSswingHelper();
        prefs.remove("tap_target_reproducir_video_tutorial");
        prefs.remove("tap_target_enviar_primer_analisis");
        List<NavigationEntry> targets = getTapTargets();
        if (targets == null) {
            return;
        }
        for (NavigationEntry target : targets) {
            prefs.remove(target.getPreferenceKey());
        }
    }

    public abstract Intent createStartIntent(Context context);

    public abstract Intent createSettingsIntent();

    public abstract Intent createReproducibleIntent(Reproducible item);

    public abstract void purchaseProduct(Activity activity, PayOption option, Product product);

    public abstract int getNotificationId();

    public abstract @NonNull AppNavigator getNavigator();

    public abstract boolean isVersionCheckDisabled();

    /**
     * Takes the first non-null directory in order: external cache, internal cache, then the system
     * download cache directory.
     */
    public File getCacheFolder() {
        File cache = this.getExternalCacheDir();
        if (cache == null) {
            cache = getCacheDir();
        }
        if (cache == null) {
            cache = Environment.getDownloadCacheDirectory();
        }
        return cache;
    }

    public abstract ResultTask<Void, Void, Result<List<FolderWithCourses>>> loadChannelsTask(String s);

    /**
     * Builds or returns the repository singleton over this app's database and executors; it relies
     * on onCreate having set dbCallbacks.
     */
    public DataRepository getRepository() {
        return DataRepository.getInstance(getDatabase(), dbCallbacks);
    }

    public int getDefaultVersion() {
        return 0;
    }

    public int getDefaultImageRes() {
        return DrawableIds.default_image;
    }

    public static Activity currentActivity;

    /**
     * Filled by the first getNotAvailableText call and kept for the process lifetime.
     */
    private static String notAvailableText;

    /**
     * Reads "image_not_available" from a new Preferences only once; later calls return the cached
     * text and ignore the context passed.
     */
    @Deprecated
    public static @NonNull String getNotAvailableText(@NonNull Context ctx) {
        if (notAvailableText == null) {
            Preferences preferences = new Preferences(ctx);
            notAvailableText = preferences.getString("image_not_available");
        }
        return notAvailableText;
    }

    /**
     * Any exception from Firebase Analytics is logged and swallowed, so an analytics failure never
     * reaches the screen that triggered it.
     */
    @Override
    public void openScreen(String screen, Bundle bundle) {
        try {
            LogUtils.logInfo("SOSCoreApp", "Register FirebaseAnalytics Event: " + screen + ", " + bundle);
            FirebaseAnalytics.getInstance(this).logEvent(screen, bundle);
        } catch (Exception e) {
            LogUtils.logExceptionMessage("SOSCoreApp", e);
        }
    }

    /**
     * Multidex is installed right after the base context is attached and before onCreate, so
     * classes in secondary dex files can load; subclasses overriding this must call super.
     */
    @CallSuper
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        androidx.multidex.MultiDex.install(this);
    }

    /**
     * Order matters: executors first, because getRepository needs them. Then Crashlytics
     * collection is turned on and the network Logger is given a Crashlytics-backed sink at verbose
     * level. Last, the cookie is observed.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        dbCallbacks = new AppExecutors();

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        Logger.setSink(new CrashlyticsLogger("SOSCore", app.logging.LogLevel.VERBOSE, app.logging.LogLevel.VERBOSE));

        // observeForever has no lifecycle owner, so this observer stays for the app's lifetime.
        // Each cookie carrying a user sets email, full name and numeric id on crash reports, while
        // a null cookie or user leaves earlier keys untouched.
        getRepository().getCookieLiveData().observeForever(cookie -> {
            if (cookie != null && cookie.user != null) {
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.setCustomKey("UserEmail", cookie.user.email);
                crashlytics.setCustomKey("UserName", cookie.user.firstname + " " + cookie.user.lastname);
                crashlytics.setUserId(Integer.toString(cookie.user.id));
            }
        });
    }

    public abstract ResultTask<Void, Void, Result<Ticket>> createTicketTask(Context ctxt, int channel, String subject, String body);

    public abstract ResultTask<Void, Void, Result<Ticket>> createTicketTaskWithDuration(Context ctxt, int channel, String subject, String body, int type, long answerTime);

    public abstract ResultTask<Void, Void, Result<Ticket>> createTicketTaskFull(Context ctxt, int channel, int lessonId, long answerTime, String subject, int reason, String body);

    public abstract ResultTask<Void, Void, Result<Ticket>> registerTarotAppointment(Context ctxt, int clientId, String timeZone, String ticketType, int ticketId, long date);

    public abstract ResultTask<Void, Void, Result<Ticket>> registerRendaLiaAppointment(Context ctxt, int clientId, int ticketIdToReview, long date, String timeZone, int ticketId, String ticketType);

    /**
     * Fulfils the interface's key translation using this application as the context for string
     * lookup.
     */
    @Override
    public String translateKey(String error_servicio) {
        return resolveErrorMessage(this, error_servicio);
    }

    /**
     * Only the five known keys map to string resources; for example "error_servidor" yields the
     * localized text of CommonStrings.error_servidor. Any other key, including null, is returned
     * unchanged, so messages that are already readable pass straight through.
     */
    private static String resolveErrorMessage(Context ctx, String error_servicio) {
        int resId = 0;
        if ("error_conexion".equals(error_servicio)) {
            resId = CommonStrings.error_conexion;
        } else
        if ("error_servidor".equals(error_servicio)) {
            resId = CommonStrings.error_servidor;
        } else if ("error_aplicacion".equals(error_servicio)) {
            resId = CommonStrings.error_aplicacion;
        } else if ("error_respuesta_servidor".equals(error_servicio)) {
            resId = CommonStrings.error_respuesta_servidor;
        } else if ("error_authcookie".equals(error_servicio)) {
            resId = CommonStrings.error_authcookie;
        } else {
            return error_servicio;
        }
        return ctx.getString(resId);
    }

    public abstract void forceLogout(boolean probablemente_necesario_refrescar_cuenta);

    /**
     * Returns the first tap target that matches this event and screen, has not been seen, and has
     * all its dependencies seen; returns null when the list is null or nothing qualifies.
     */
    @Override
    public NavigationEntry navigate(NavigationEvent event, String screen) {
        Preferences prefs = getSswingHelper();
        List<NavigationEntry> entries = getTapTargets();
        if (getTapTargets() == null) {
            return null;
        }
        // Skips entries for other events or screens and entries whose seen-flag is already true.
        for (NavigationEntry target : entries) {
            if (!target.event.equals(event) || 
                !target.name.equals(screen) || 
                prefs.getBoolean(target.getPreferenceKey(), false)) {
                continue;
            }
            // A target is only shown once every target it depends on has been seen
            boolean depsOK = true;
            // Example: a candidate with dependsOn "intro" is rejected if any entry with id "intro"
            // still has a false flag, and the outer loop moves on. If no entry has that id, the
            // candidate passes.
            for (NavigationEntry dep : entries) {
                if (target.dependsOn.equals(dep.id)
                    && !prefs.getBoolean(dep.getPreferenceKey(), false)) {
                    depsOK = false;
                    break;
                }
            }
            if (depsOK) {
                return target;
            }
        }
        return null;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Database singleton bound to this app's executors; dbCallbacks must already be set by
     * onCreate.
     */
    public SOSDatabase getDatabase() {
        return SOSDatabase.getInstance(this, dbCallbacks);
    }

    public AppExecutors getDbCallbacks() {
        return dbCallbacks;
    }
}
