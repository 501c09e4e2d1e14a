package com.google.firebase;

import android.content.Context;
import android.content.res.Resources;

/**
 * Replacement of Firebase's FirebaseOptions (firebase-common), written for this app: the project's
 * settings, read from the string resources that the google-services plugin names
 * (google_app_id, google_api_key, firebase_database_url, project_id, google_storage_bucket).
 */
public final class FirebaseOptions {

    private final String applicationId;
    private final String apiKey;
    private final String databaseUrl;
    private final String projectId;
    private final String storageBucket;

    private FirebaseOptions(String applicationId, String apiKey, String databaseUrl, String projectId,
                            String storageBucket) {
        this.applicationId = applicationId;
        this.apiKey = apiKey;
        this.databaseUrl = databaseUrl;
        this.projectId = projectId;
        this.storageBucket = storageBucket;
    }

    /** Returns null when the resources hold no google_app_id, as the real one does. */
    public static FirebaseOptions fromResource(Context context) {
        String appId = read(context, "google_app_id");
        if (appId == null || appId.isEmpty()) {
            return null;
        }
        return new FirebaseOptions(appId, read(context, "google_api_key"), read(context, "firebase_database_url"),
                read(context, "project_id"), read(context, "google_storage_bucket"));
    }

    private static String read(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : resources.getString(id);
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getStorageBucket() {
        return storageBucket;
    }

    @Override
    public String toString() {
        return "FirebaseOptions{applicationId=" + applicationId + ", databaseUrl=" + databaseUrl
                + ", projectId=" + projectId + ", storageBucket=" + storageBucket + "}";
    }
}
