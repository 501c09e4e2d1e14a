/*
 * Base activity that writes each lifecycle step to Crashlytics as a breadcrumb and reports a
 * screen view to Firebase Analytics on every resume. Subclasses supply getTag, used to label every
 * log line, and getScreenName, used as the tracked screen. Event and user-action logging are
 * forwarded to CoreApplication, so the application object must be a CoreApplication or those casts
 * fail.
 */
package app.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.core.CoreApplication;
import app.common.util.LogUtils;

/**
 * Clase base con los elementos comunes de las Activities.
 */
public abstract class CoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseCrashlytics.getInstance().log(savedInstanceState == null ? "3/" + this.getTag() + ": onCreate" :
                "3/" + this.getTag() + ": onCreate.savedInstanceState: " + savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, so every return to the foreground records the subclass's
        // screen name again, not only the first start.
        trackScreen(this, this.getScreenName());
        FirebaseCrashlytics.getInstance().log("3/" + this.getTag() + ": onResume");
    }

    @Override
    protected void onPause() {
        // Here and in onDestroy and onStop the breadcrumb is written before super, so it is
        // already recorded when the superclass teardown runs.
        FirebaseCrashlytics.getInstance().log("3/" + this.getTag() + ": onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        FirebaseCrashlytics.getInstance().log("3/" + this.getTag() + ": onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        FirebaseCrashlytics.getInstance().log("3/" + this.getTag() + ": onStop");
        super.onStop();
    }

    protected abstract String getTag();

    protected abstract String getScreenName();

    /**
     * Any exception from analytics is caught and only logged, so a tracking failure cannot break
     * onResume.
     */
    public void trackScreen(Activity activity, String screenName) {
        try {
            LogUtils.logInfo("SOSCoreActivity", "Regiser FirebaseAnalytics Screen: " + screenName);
            FirebaseAnalytics.getInstance(this).setCurrentScreen(activity, screenName, null);
        } catch (Exception re) {
            LogUtils.logExceptionMessage("SOSCoreActivity", re);
        }
    }

    /**
     * Unlike setUserProperty, which calls Firebase Analytics directly, this method and
     * logUserAction go through CoreApplication.
     */
    public void logEventWithParams(String eventType, Bundle eventParams) {
        ((CoreApplication) getApplication()).openScreen(eventType, eventParams);
    }

    public void setUserProperty(String key, String value) {
        com.google.firebase.analytics.FirebaseAnalytics.getInstance(this).setUserProperty(key, value);
    }

    public void logUserAction(String screenName) {
        ((CoreApplication) getApplication()).logEvent(screenName);
    }
}
