/*
 * Immutable holder of three Firebase project settings, supplied by
 * ChatConfig.getFirebaseValidation; toString prints all three.
 */
package app.sos.chat.config;

public class FirebaseValidation {
    public final String databaseUrl;
    public final String projectId;
    public final String storageBucket;

    /**
     * Values are stored as given, without checks; a null value prints as "null" in toString.
     */
    public FirebaseValidation(String databaseUrl, String projectId, String storageBucket) {
        this.databaseUrl = databaseUrl;
        this.projectId = projectId;
        this.storageBucket = storageBucket;
    }

    @Override
    public String toString() {
        return "FirebaseValidation{" +
                "databaseUlr='" + databaseUrl + '\'' +
                ", projectId='" + projectId + '\'' +
                ", storageBucket='" + storageBucket + '\'' +
                '}';
    }
}
