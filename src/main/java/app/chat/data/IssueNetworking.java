/*
 * Reads and writes issue records in the Firebase Realtime Database under preview/issues,
 * personal/<uid>/issues, messages/issues and tutors/channels. The static helpers do one-off reads,
 * through a single value event or get(), and writes, using updateChildren where several nodes must
 * change together. The instance methods return LiveData built from one query per channel, combined
 * by MergedRoomsLiveData, which keeps the latest map from each source and republishes their union.
 * clientTimeZone is static state that fetchClientTimeZone fills in the background and
 * getClientTimeZone reads.
 */
package app.chat.data;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.common.util.LogUtils;
import app.util.Callback;
import app.util.CoreUtils;
import app.ids.SosChat;
import app.audio.player.TextHelper;
import app.presence.storage.FileStorage;
import app.data.firebase.FirebaseLiveData;
import app.model.chat.ChatChannel;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.braranex.www.chat.model.Issue;
import com.braranex.www.chat.model.Message;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IssueNetworking extends DatabaseBase {

    public static void fetchIssueByKey(final String key, final IssueNetworking2.RoomCallback callback) {
        Query query = getDatabase().getReference("preview/issues").child(key);
        // keepSynced keeps this node in the local cache, so the single read below can be answered
        // from cached data.
        query.keepSynced(true);

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                MessageNetworking.logError("IssueAdminNetworking", "getRoomByKeyIssue", snapshot);
                try {
                    Issue room = Issue.fromDataSnapshot(snapshot);
                    // If parsing throws, the exception is only logged and the callback is never
                    // called, so callers cannot count on a reply.
                    callback.onResult(snapshot.getKey(), room);
                } catch (Exception e) {
                    LogUtils.logExceptionMessage("IssueAdminNetworking", e);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                LogUtils.logErrorToCrashlytics("IssueAdminNetworking", "getRoomByKeyIssue.error", error.toException());
                // On a cancelled read the callback gets a null key and a null Issue, so callers
                // must handle both being null.
                callback.onResult(null, null);
            }
        });
    }

    /**
     * Sums getCount over the issues from every channel query. The latest map of each channel is
     * merged by key, so an issue found in two channels counts once. A null
     * emission posts 0.
     */
    public static LiveData<Integer> observeTotalCount(ChatChannel[] channels) {
        DatabaseReference database = getDatabase().getReference();
        GenericTypeIndicator<Map<String, Issue>> genericTypeIndicator = new GenericTypeIndicator<Map<String, Issue>>() {};
        final MediatorLiveData<Integer> result = new MediatorLiveData<>();
        final MergedRoomsLiveData merged = new MergedRoomsLiveData();
        // The issues map lives across emissions and is cleared on each non-null one, so the total
        // reflects only the latest merged map. Example: merged {a: count 2, b: count 3} posts 5.
        Observer<Map<String, Issue>> callback = new Observer<Map<String, Issue>>() {
            Map<String, Issue> issues = new HashMap<>();
            @Override
            public void onChanged(Map<String, Issue> val) {
                int totalConteo = 0;
                if (val != null) {
                    issues.clear();
                    issues.putAll(val);
                    for(Map.Entry<String, Issue> entry : issues.entrySet()) {
                        totalConteo += entry.getValue().getCount();
                    }
                }
                // postValue delivers on the main thread later, so the new total is not readable
                // right after this call.
                result.postValue(totalConteo);
            }
        };
        // One source per channel, keyed by channel path: two channels with the same path share one
        // slot in the merge, and the later emission replaces the earlier.
        for (ChatChannel channel : channels) {
            String path = channel.getChannelPath();
            Query referencia = database.child("preview/issues")
                    .orderByChild("supportChannels").equalTo(path);
            LiveData<Map<String, Issue>> liveData = new FirebaseLiveData<>(referencia, genericTypeIndicator);
            merged.addSource(liveData, path);
        }
        // MediatorLiveData only observes its sources while result has active observers, so the
        // Firebase queries run only while someone observes the total.
        result.addSource(merged, callback);
        return result;
    }

    /**
     * The notification call runs first. Then the uid is written under
     * tutors/channels/<path>/<issue key> once per channel, each as a separate write with no
     * completion listener. With an empty channels array only the notification call happens.
     */
    public static void assignTutor(String issue, String uid, ChatChannel[] channels) {
        IssueNetworking2.setTokenNotification(issue, uid);

        // The same TextHelper.dotToPercent conversion is applied to uids in the personal/ paths
        // below; keep keys built the same way so readers find them.
        String keyIssue = TextHelper.dotToPercent(issue);
        for (int x=0; x < channels.length; x++) {
            String node = "tutors/channels/".concat(channels[x].getChannelPath());
            String sub = node + "/".concat(keyIssue);
            DatabaseReference referencia = getDatabase().getReference(sub);
            referencia.setValue(uid);
        }
    }

    public static void assignTutorToSelf(String issue, ChatChannel[] channels) {
        // The value stored as the tutor is this device's FirebaseInstanceId token, not a user id.
        assignTutor(issue, FirebaseInstanceId.getInstance().getToken(), channels);
    }

    /**
     * Reads the issue's messages once, deletes every linked file from FileStorage, then removes
     * the message tree, the user's personal entry and the preview entry. Links must be read before
     * the message nodes are removed, or the files could no longer be found. If the read is
     * cancelled, nothing is deleted.
     */
    public static void deleteIssue(final String uid, final String issue) {
        String rutaMsgIssue = "messages/issues/".concat(issue).concat("/messages");
        Query query = getDatabase().getReference(rutaMsgIssue);
        query.keepSynced(true);

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
                LogUtils.logExceptionMessage("IssueAdminNetworking", error.toException());
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                MessageNetworking.logError("IssueAdminNetworking", "removeIssue.onDataChange", snapshot);
                FileStorage fileStorage = new FileStorage();
                List<String> errores = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    try {
                        child.getKey();
                        Message message = Message.fromDataSnapshot(child);
                        if (message != null) {
                            String link = message.getLink();
                            if (!CoreUtils.hasEmptyValue(link)) {
                                fileStorage.deleteFile(link);
                            }
                        }
                    } catch (Exception e) {
                        // A failure on one message is logged and skipped, so the remaining files
                        // are still deleted.
                        LogUtils.logException("IssueAdminNetworking", e);
                    }
                }

                // Only the uid is converted with dotToPercent here; the issue id is used as given,
                // matching the other paths in this class.
                String personalUserIssue = "personal/".concat(TextHelper.dotToPercent(uid)).concat("/issues/".concat(issue));
                String messageList = "messages/issues/".concat(issue);
                DatabaseReference refPreview = getDatabase().getReference("preview/issues/".concat(issue));
                DatabaseReference refPersonal = getDatabase().getReference(personalUserIssue);
                DatabaseReference refList = getDatabase().getReference(messageList);

                refList.keepSynced(true);
                refPersonal.keepSynced(true);
                refPreview.keepSynced(true);
                // refList is the parent of the messages path read above, so this removes the whole
                // message tree. The three removals are separate, not atomic, and have no
                // listeners, so a partial failure goes unreported.
                refList.removeValue();
                refPersonal.removeValue();
                refPreview.removeValue();
            }
        });
    }

    /**
     * Null until a fetch succeeds. It is shared by every caller and overwritten by each successful
     * fetch, whatever uid it was for.
     */
    private static String clientTimeZone;

    public static String getClientTimeZone(){
     return clientTimeZone;
    }

    public static void fetchClientTimeZone(String uid) {
        String personalUserIssue = TextHelper.dotToPercent(uid);

        String rutaTimeZone = "personal/".concat(personalUserIssue).concat("/clientTimeZone/");
        DatabaseReference referencia = getDatabase().getReference(rutaTimeZone);
        referencia.get().addOnCompleteListener(new OnCompleteListener<DataSnapshot>() {
            @Override
            public void onComplete(Task<DataSnapshot> task) {
                if (!task.isSuccessful()) {
                    Log.e("firebase", "Error getting data", task.getException());
                }
                else {
                    // String.valueOf turns a missing value into the text "null", which is stored
                    // as is. A failed fetch leaves the previous value in place.
                    String valor = String.valueOf(task.getResult().getValue());
                    Log.d("firebaseRead", valor);
                    clientTimeZone = valor;
                }
            }
        });
    }

    public static void setIssuePinned(String issue, boolean pinned) {
        // joinPath builds preview/issues/<issue>/pinned, which is written through a root-level
        // updateChildren call.
        String rutaPinned = joinPath("preview", "issues", issue, "pinned");

        DatabaseReference base = getDatabase().getReference();
        Map<String, Object> childUpdates = new HashMap<>();
        childUpdates.put(rutaPinned, pinned);
        base.updateChildren(childUpdates, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError error, DatabaseReference ref) {
                if (error != null) {
                    LogUtils.logExceptionMessage("IssueAdminNetworking", error.toException());
                }
            }
        });
    }

    public static void setRoomStatus(String issue, String uid, String roomId, boolean status) {
        // Same as setRoomStatusWithCallback without a result callback.
        setRoomStatusWithCallback(issue, uid, roomId, status, null);
    }

    /**
     * Both status paths go in one updateChildren call, so Firebase applies them together or not at
     * all. On success with status false, the config's notifyUser is called with the uid passed
     * through percentToDot. The callback, if not null, gets true exactly when there was no error.
     */
    public static void setRoomStatusWithCallback(String issue, String uid, String roomId, boolean status, Callback<Boolean> callback) {
        String personalUserIssue = "personal/".concat(TextHelper.dotToPercent(uid)).concat("/issues/").concat(issue).concat("/status");
        String roomList = "preview/issues/".concat(issue).concat("/status");

        DatabaseReference base = getDatabase().getReference();
        Map<String, Object> childUpdates = new HashMap<>();
        childUpdates.put(personalUserIssue, status);
        childUpdates.put(roomList, status);

        base.updateChildren(childUpdates, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError error, DatabaseReference ref) {
                if (error == null) {
                    Log.e("closeRoom", ref.toString());
                    if (!status) {
                        String twinUid = TextHelper.percentToDot(uid);
                        SosChat.getConfig().notifyUser(issue, twinUid, roomId);
                    }
                } else {
                    LogUtils.logErrorToCrashlytics("IssueAdminNetworking", "setRoomStatus: ", error.toException());
                }

                if (callback != null) {
                    callback.accept(error == null);
                }
            }
        });

    }

    /**
     * The varargs parts are joined with '/' by CoreUtils.joinStrict.
     */
    private static String joinPath(String ...parents) {
        return CoreUtils.joinStrict('/', parents);
    }

    // ROOMS
    public LiveData<Map<String, Issue>> observeRoomsForChannels(ChatChannel ... channels) {
        // With an empty channels array no source is added and the returned LiveData never emits.
        MergedRoomsLiveData result = new MergedRoomsLiveData();

        for (int x = 0; x < channels.length; x++) {
            String path = channels[x].getChannelPath();

            Query refIssues = getDatabase().getReference("preview/issues")
                    .orderByChild("supportChannels")
                    .equalTo(path);
            GenericTypeIndicator<Map<String, Issue>> t = new GenericTypeIndicator<Map<String, Issue>>() {};
            LiveData<Map<String, Issue>> fuente = new FirebaseLiveData<>(refIssues, t);
            result.addSource(fuente, path);
        }

        return result;
    }

    public LiveData<Map<String, Issue>> observeRoomsForUid(String timeMillis) {
        // Matches issues whose uid child equals the given string; ChatPresenter passes its
        // filterKey here.
        Query query = getDatabase().getReference("preview/issues")
                .orderByChild("uid")
                .equalTo(timeMillis);
        GenericTypeIndicator<Map<String, Issue>> t = new GenericTypeIndicator<Map<String, Issue>>() {};
        return new FirebaseLiveData<>(query, t);
    }

    /**
     * sourcesByKey holds the latest map from each source, and every emission rebuilds the union.
     * When two sources hold the same issue key, the one read last in HashMap order wins, and that
     * order is not specified.
     */
    private static class MergedRoomsLiveData extends MediatorLiveData<Map<String, Issue>> {
        private final Map<String, Map<String, Issue>> sourcesByKey = new HashMap<>();
        private void mergeSources() {
            Map<String, Issue> results = new HashMap<>();

            for (Map<String, Issue> values : sourcesByKey.values()) {
                results.putAll(values);
            }
            // setValue must run on the main thread, where LiveData delivers source emissions.
            this.setValue(results);
        }

        public void addSource(LiveData<Map<String, Issue>> source, String sourceKey) {
            super.addSource(source, new SourceObserver(sourceKey));
        }

        private class SourceObserver implements Observer<Map<String, Issue>> {
            private final String sourceKey;
            public SourceObserver(String sourceKey) {
                this.sourceKey = sourceKey;
            }
            @Override
            public void onChanged(Map<String, Issue> val) {
                sourcesByKey.remove(sourceKey);
                // A null emission is stored as an empty map, so that source's issues drop out of
                // the union. Example: A emits {x}, then null, and x disappears from the result.
                if (val == null) {
                    sourcesByKey.put(sourceKey, Collections.emptyMap());
                } else {
                    sourcesByKey.put(sourceKey, val);
                }
                mergeSources();
            }
        }
    }
}
