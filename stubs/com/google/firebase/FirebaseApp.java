package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

/**
 * Replacement of Firebase's FirebaseApp (firebase-common), written for this app: the default app,
 * created on first use from the running Application (where the real library's FirebaseInitProvider
 * would create it) with the options of its string resources.
 */
public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context applicationContext;
    private final FirebaseOptions options;

    private FirebaseApp(Context applicationContext, FirebaseOptions options) {
        this.applicationContext = applicationContext;
        this.options = options;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            Context context = ActivityThread.currentApplication();
            FirebaseOptions options = context == null ? null : FirebaseOptions.fromResource(context);
            if (options == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                        + "Make sure the app's resources hold google_app_id.");
            }
            defaultApp = new FirebaseApp(context.getApplicationContext(), options);
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
