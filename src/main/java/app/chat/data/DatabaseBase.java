package app.chat.data;

import app.common.util.LogUtils;
import app.ids.SosChat;
import app.sos.chat.config.FirebaseValidation;

import com.google.firebase.FirebaseOptions;
import com.google.firebase.database.FirebaseDatabase;

/**
 * All networking classes share one FirebaseDatabase instance, created lazily on first use.
 */
public abstract class DatabaseBase {

    private static FirebaseDatabase database;

    public DatabaseBase() {
        getDatabase().j();
    }

    /**
     * When the config supplies a FirebaseValidation, the instance options must match its
     * databaseUrl, projectId and storageBucket, ignoring case. Otherwise a RuntimeException is
     * thrown.
     */
    public static FirebaseDatabase getDatabase() {
        if (database == null) {
            database = FirebaseDatabase.d();
            FirebaseValidation firebaseValidation = SosChat.getConfig().getFirebaseValidation();
            if (firebaseValidation != null) {
                FirebaseOptions firebaseOptions = database.c().m();
                boolean emparejan = firebaseOptions.d().equalsIgnoreCase(firebaseValidation.databaseUrl)
                        && firebaseOptions.f().equalsIgnoreCase(firebaseValidation.projectId)
                        && firebaseOptions.g().equalsIgnoreCase(firebaseValidation.storageBucket);
                LogUtils.logInfo("FirebaseDatabase", "firebaseOptions: " + firebaseOptions);
                LogUtils.logInfo("FirebaseDatabase", "firebaseValidation: " + firebaseValidation);
                if (!emparejan) throw new RuntimeException("FirebaseValidation");
            }
            database.k(true);
        }
        return database;
    }

    public static void ensureInitialized() {
        getDatabase().j();
    }
}
