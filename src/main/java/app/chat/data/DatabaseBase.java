/*
 * Lazily creates one shared FirebaseDatabase for every subclass and, when the config supplies a
 * FirebaseValidation, checks that the app's database URL, project id and storage bucket match it
 * before use. Disk persistence is switched on at creation, and each subclass instance or
 * ensureInitialized call reconnects the database.
 */
package app.chat.data;

import app.common.util.LogUtils;
import app.ids.SosChat;
import app.sos.chat.config.FirebaseValidation;

import com.google.firebase.FirebaseOptions;
import com.google.firebase.database.FirebaseDatabase;

public abstract class DatabaseBase {

    /**
     * Static, so one instance is shared by all subclasses; null until the first getDatabase call.
     */
    private static FirebaseDatabase database;

    /**
     * Because the constructor calls goOnline, every new subclass instance, such as new
     * IssueNetworking(), reconnects the shared database.
     */
    public DatabaseBase() {
        getDatabase().goOnline();
    }

    public static FirebaseDatabase getDatabase() {
        if (database == null) {
            database = FirebaseDatabase.getInstance();
            FirebaseValidation firebaseValidation = SosChat.getConfig().getFirebaseValidation();
            if (firebaseValidation != null) {
                FirebaseOptions firebaseOptions = database.getApp().getOptions();
                // All three values must match, ignoring case; one mismatch makes the check fail.
                boolean emparejan = firebaseOptions.getDatabaseUrl().equalsIgnoreCase(firebaseValidation.databaseUrl)
                        && firebaseOptions.getProjectId().equalsIgnoreCase(firebaseValidation.projectId)
                        && firebaseOptions.getStorageBucket().equalsIgnoreCase(firebaseValidation.storageBucket);
                LogUtils.logInfo("FirebaseDatabase", "firebaseOptions: " + firebaseOptions);
                LogUtils.logInfo("FirebaseDatabase", "firebaseValidation: " + firebaseValidation);
                if (!emparejan) throw new RuntimeException("FirebaseValidation");
            }
            // Set only while creating the instance, before any reference is handed out; Firebase
            // rejects this setting once the instance has been used.
            database.setPersistenceEnabled(true);
        }
        return database;
    }

    public static void ensureInitialized() {
        getDatabase().goOnline();
    }
}
