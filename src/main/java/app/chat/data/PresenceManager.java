/*
 * Publishes the signed-in user's online state and watches another user's state in the realtime
 * database under personal/<encoded id>/isOnline and lastOnlineTimestamp. goOnline must run first:
 * it stores currentUserId, which goOffline and markOnline need, and listens to .info/connected to
 * write isOnline and register onDisconnect writes. watchPresence and watchLastOnline attach
 * listeners to a watched user's nodes and post OnlineEvent or TimestampEvent on the event bus, and
 * stopWatching detaches those two. serverTimeOffset, filled by observeServerTimeOffset, corrects
 * the local clock when judging how stale a timestamp is.
 */
package app.chat.data;

import android.util.Log;

import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import app.audio.player.EventBusProvider;
import app.audio.player.TextHelper;
import app.util.CoreUtils;

public class PresenceManager extends DatabaseBase {

    /**
     * Eagerly created single instance, so the reference and listener fields below are shared by
     * every caller of getInstance.
     */
    private static final PresenceManager instance = new PresenceManager();
    /**
     * References of the user currently watched by watchPresence, kept so the next watchPresence or
     * stopWatching can detach presenceListener from them.
     */
    private com.google.firebase.database.DatabaseReference onlineRef;
    private com.google.firebase.database.DatabaseReference lastOnlineRef;
    private com.google.firebase.database.DatabaseReference timestampRef;
    private ValueEventListener presenceListener;
    private com.google.firebase.database.ValueEventListener lastOnlineListener;
    private ValueEventListener connectedListener;
    /**
     * Milliseconds added to System.currentTimeMillis to estimate server time; it stays 0 until the
     * .info/serverTimeOffset listener delivers a value, so earlier staleness checks use the raw
     * local clock.
     */
    double serverTimeOffset = 0;
    /**
     * Raw, unencoded id stored by goOnline; null until then, and goOffline and markOnline return
     * early while it is empty.
     */
    private String currentUserId;

    private PresenceManager() {
    }

    public static PresenceManager getInstance() {
        return instance;
    }

    /**
     * Writes isOnline false for the given user without touching lastOnlineTimestamp; an empty id
     * only leaves a Crashlytics log line.
     */
    private static void setOffline(String userId){
        if(CoreUtils.hasEmptyValue(userId)){
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("currentUserId is: " + userId );
            return;
        }

        String onlinePath = "personal/"
                .concat(
                        TextHelper.dotToPercent(
                                userId
                        )
                ).concat("/isOnline/");

        com.google.firebase.database.DatabaseReference onlineRef = DatabaseBase.getDatabase().getReference(onlinePath);
        onlineRef.keepSynced(true);
        onlineRef.setValue(false);
    }

    /**
     * Each call adds a listener on .info/serverTimeOffset, where the database reports the
     * estimated difference between server and local clock in milliseconds. A null value leaves the
     * previous offset in place.
     */
    public void observeServerTimeOffset() {
        Query offsetRef = com.google.firebase.database.FirebaseDatabase.getInstance().getReference(".info/serverTimeOffset");
        offsetRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(String.valueOf(error.toException()));
                System.err.println("Listener was cancelled");
            }
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                try {
                    Double offset = snapshot.getValue(Double.class);
                    if (offset != null) {
                        serverTimeOffset = offset;
                    Log.d("PersonalNetworking",  "estimatedServerTimeMs: " + (System.currentTimeMillis() + serverTimeOffset));
                    }
                } catch (Exception e) {
                    Log.e("PersonalNetworking", e.getMessage(), e);
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
    }

    /**
     * userId is the raw id; it is encoded once and used for both watched paths.
     */
    public void watchPresence(String userId) {

        String onlinePathEncoded = TextHelper.dotToPercent(userId);

        String onlinePath = "personal/"
                .concat(
                        onlinePathEncoded
                ).concat("/isOnline/");
        String timestampPath = "personal/"
                .concat(
                        onlinePathEncoded
                ).concat("/lastOnlineTimestamp/");

        // Detaches the listener from the previously watched user before the fields are
        // overwritten, so only one user is watched through these fields at a time.
        if (onlineRef != null && presenceListener != null) {
            onlineRef.removeEventListener(presenceListener);
        }

        if (timestampRef != null && presenceListener != null) {
            timestampRef.removeEventListener(presenceListener);
        }

        onlineRef = DatabaseBase.getDatabase().getReference(onlinePath);
        timestampRef = DatabaseBase.getDatabase().getReference(timestampPath);

        // One listener serves both refs, so the snapshot is routed by comparing getKey() with the
        // two path segment names. If a segment in the paths above is renamed, these strings must
        // change with it.
        presenceListener = new ValueEventListener() {
            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(String.valueOf(error.toException()));
                System.err.println("Listener was cancelled at .info/connected");
            }

            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                try {

                    if (snapshot.getKey().equals("isOnline")) {

                        Boolean isOnline = snapshot.getValue(Boolean.class);

                        if(isOnline != null)
                            EventBusProvider.getBus().post(new OnlineEvent(userId, isOnline));

                    } else if (snapshot.getKey().equals("lastOnlineTimestamp")) {

                        Long clientTimestamp = snapshot.getValue(Long.class);

                        if (clientTimestamp != null) {

                            Log.d("PersonalNetworking", "clientTimestamp: " + clientTimestamp);

                            // Example: local clock 1,000,000, offset 500 and stored timestamp
                            // 800,000 give 200,500 ms, above the 180,000 ms limit, so setOffline
                            // runs.
                            double timeDifference = System.currentTimeMillis() + serverTimeOffset - clientTimestamp;

                            // No timestamp update for more than three minutes: treat the user as offline
                            if (timeDifference > 1000.0 * 60.0 * 3) {

                                Log.d("PersonalNetworking", "Usuario desconectado");
                                // setOffline writes isOnline false for the watched user; because
                                // this same listener observes that node, it fires again and posts
                                // an OnlineEvent with false.
                                setOffline(userId);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A value that cannot convert to Boolean or Long ends here and is reported to
                    // Crashlytics instead of escaping the database callback.
                    Log.e("PersonalNetworking", e.getMessage(), e);
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        };

        onlineRef.keepSynced(true);
        onlineRef.addValueEventListener(presenceListener);
        timestampRef.keepSynced(true);
        timestampRef.addValueEventListener(presenceListener);
    }

    /**
     * Unlike watchPresence, the timestamp node is not marked keepSynced, and each non-null value
     * is forwarded as a TimestampEvent with no staleness check.
     */
    public void watchLastOnline(String userId){
        String onlinePathEncoded = TextHelper.dotToPercent(userId);

        String timestampPath = "personal/"
                .concat(
                        onlinePathEncoded
                ).concat("/lastOnlineTimestamp/");

        if (lastOnlineRef != null && lastOnlineListener != null) {
            lastOnlineRef.removeEventListener(lastOnlineListener);
        }

        lastOnlineRef = DatabaseBase.getDatabase().getReference(timestampPath);

        lastOnlineListener = new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(String.valueOf(error.toException()));
                System.err.println("Listener was cancelled at .info/connected");
            }

            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                try {
                    Long timestamp = snapshot.getValue(Long.class);
                    if(timestamp != null)
                        EventBusProvider.getBus().post(new TimestampEvent(timestamp));
                } catch (Exception e) {
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        };

        lastOnlineRef.addValueEventListener(lastOnlineListener);
    }

    /**
     * The .info/connected listener from goOnline and the server offset listener stay attached, and
     * the fields keep their references.
     */
    public void stopWatching() {
        if (onlineRef != null && presenceListener != null) {
            onlineRef.removeEventListener(presenceListener);
        }

        if (timestampRef != null && presenceListener != null) {
            timestampRef.removeEventListener(presenceListener);
        }

        if (lastOnlineRef != null && lastOnlineListener != null) {
            lastOnlineRef.removeEventListener(lastOnlineListener);
        }
    }


    /**
     * Example: an empty deviceId with deviceType phone writes to devices/unknown/phone;
     * ServerValue.TIMESTAMP is filled in by the server.
     */
    public void setDeviceTimestamp(String deviceType, String deviceId){
        String path = "devices/"
                .concat(
                        CoreUtils.hasEmptyValue(deviceId) ? "unknown" : deviceId
                ).concat("/").concat(deviceType);

        getDatabase().getReference(path).setValue(ServerValue.TIMESTAMP);
    }

    /**
     * Uses the id stored by goOnline. The .info/connected listener stays registered, so a later
     * connected=true event writes isOnline true again.
     */
    public void goOffline() {

        if(CoreUtils.hasEmptyValue(currentUserId)){

            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("currentUserId is: " + currentUserId);
            return;
        }

        String encodedUserId = TextHelper.dotToPercent(currentUserId);

        String timestampPath = ("personal/"
                .concat(
                        encodedUserId
                ).concat("/lastOnlineTimestamp/"));

        com.google.firebase.database.DatabaseReference timestampRef = DatabaseBase.getDatabase().getReference(timestampPath);

        String onlinePath = "personal/"
                .concat(
                        encodedUserId
                ).concat("/isOnline/");

        com.google.firebase.database.DatabaseReference onlineRef = DatabaseBase.getDatabase().getReference(onlinePath);

        // ServerValue.TIMESTAMP is replaced by the server's own clock in milliseconds, so the
        // stored time does not depend on this device's clock.
        timestampRef.setValue(ServerValue.TIMESTAMP);
        onlineRef.setValue(false);
    }

    /**
     * callback runs on every non-null change of .info/connected, not once, and stays captured by
     * the listener until the next goOnline replaces it.
     */
    public void goOnline(String userId, final ConnectionCallback callback) {
        observeServerTimeOffset();
        // A different user replacing the stored one is only logged to Crashlytics; the new id is
        // still taken.
        if (currentUserId != null && !currentUserId.equals(userId)) {
            RuntimeException e = new RuntimeException("Inconsistencia de usuarios. Previo: " + currentUserId + ", Nuevo: " + userId);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(String.valueOf(e));
        }

        currentUserId = userId;

        // From here userId holds the encoded form used in paths, while currentUserId keeps the raw
        // form.
        userId = TextHelper.dotToPercent(userId);

        String timestampPath = ("personal/"
                .concat(
                        userId
                ).concat("/lastOnlineTimestamp/"));

        com.google.firebase.database.DatabaseReference timestampRef = DatabaseBase.getDatabase().getReference(timestampPath);

        String onlinePath = "personal/"
                .concat(
                        userId
                ).concat("/isOnline/");

        com.google.firebase.database.DatabaseReference onlineRef = DatabaseBase.getDatabase().getReference(onlinePath);


        String timeZonePath = ("personal/"
                .concat(
                        userId
                ).concat("/clientTimeZone/"));

        com.google.firebase.database.DatabaseReference timeZoneRef = DatabaseBase.getDatabase().getReference(timeZonePath);


        // Removes the previous goOnline listener so repeated calls do not stack several writers of
        // isOnline.
        if (connectedListener != null) {
            getDatabase().getReference(".info/connected").removeEventListener(connectedListener);
        }

        connectedListener = new ValueEventListener() {

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(String.valueOf(error.toException()));
                System.err.println("Listener was cancelled at .info/connected");
            }

            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                Boolean connected = snapshot.getValue(Boolean.class);

                if (connected != null) {
                    if (connected) {

                        // Records the device's default time zone ID each time the connection comes
                        // up.
                        timeZoneRef.setValue(java.util.TimeZone.getDefault().getID());

                        // The onDisconnect() registrations are made before isOnline is written
                        // true, and they are made again on each reconnect.
                        timestampRef.onDisconnect().setValue(ServerValue.TIMESTAMP);

                        onlineRef.onDisconnect().setValue(false);

                        onlineRef.setValue(true);

                    } else {

                        // While disconnected this write goes to the local cache and is sent once
                        // the connection returns, after which the connected branch sets true
                        // again.
                        onlineRef.setValue(false);

                    }

                    callback.onChanged(connected);
                }
            }
        };
        getDatabase().getReference(".info/connected").addValueEventListener(connectedListener);
    }


    /**
     * Refreshes lastOnlineTimestamp with server time and sets isOnline true; watchPresence treats
     * a timestamp older than three minutes as offline, so this write restarts that window. Returns
     * false without writing when goOnline has not stored a user.
     */
    public boolean markOnline(){

        if(CoreUtils.hasEmptyValue(currentUserId)){

            RuntimeException e = new RuntimeException("currentUserId is null");
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("PersonalNetworking", e.getMessage(), e);
            return false;
        }

        String encodedUserId = TextHelper.dotToPercent(currentUserId);

        String timestampPath = ("personal/"
                .concat(
                        encodedUserId
                ).concat("/lastOnlineTimestamp/"));

        String onlinePath = "personal/"
                .concat(
                        encodedUserId
                ).concat("/isOnline/");

        com.google.firebase.database.DatabaseReference timestampRef = DatabaseBase.getDatabase().getReference(timestampPath);

        com.google.firebase.database.DatabaseReference onlineRef = DatabaseBase.getDatabase().getReference(onlinePath);

        timestampRef.setValue(ServerValue.TIMESTAMP);

        onlineRef.setValue(true);

        return true;
    }

    /**
     * Carries one lastOnlineTimestamp value posted by watchLastOnline.
     */
    public static class TimestampEvent {

        public final long timestamp;

        public TimestampEvent(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    public static class OnlineEvent {
        public final boolean online;

        /**
         * Only the flag is stored; the id passed to the constructor is not kept.
         */
        public OnlineEvent(String chatId, boolean online) {
            this.online = online;
        }
    }

    /**
     * Receives each connected value seen by goOnline's .info/connected listener, after the writes
     * for that state have been issued.
     */
    public interface ConnectionCallback {

        void onChanged(boolean connected);
    }
}
