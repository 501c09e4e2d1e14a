/*
 * Reads and writes a user's issue (room) records in the Firebase Realtime Database under
 * personal/<uid>/issues/<key>, passing the uid through TextHelper.dotToPercent before it becomes a
 * path segment. Writes that change an issue's shared fields go out as one updateChildren map
 * covering both the personal copy and preview/issues/<key>, so both paths are applied in a single
 * multi-path update. Reads report back through callbacks, through LiveData built on
 * FirebaseLiveData, or through a one-slot blocking queue that a caller can wait on.
 */
package app.chat.data;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.braranex.www.chat.model.Issue;

import app.audio.player.TextHelper;
import app.common.util.LogUtils;
import app.data.firebase.FirebaseLiveData;
import app.util.Callback;
import app.util.CoreUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Every member is static except observeIssues, so an instance is needed only for that method.
 */
public class IssueNetworking2 extends DatabaseBase {

    /**
     * Receives the uid exactly as the caller passed it, not the escaped path key, so replies can
     * be matched to requests.
     */
    public interface AvatarCallback {
        void onAvatar(String uid, String avatar);
    }

    /**
     * onResult echoes the key and Issue given to openRoom once the write succeeds; onFailure is
     * called once it fails.
     */
    public interface OpenRoomCallback {
        void onResult(String key, Issue issue);
        void onFailure();
    }

    /**
     * onCancelled paths pass null for both arguments; otherwise either may be null when nothing
     * usable was found.
     */
    public interface RoomCallback {
        void onResult(String key, Issue issue);
    }

    private static final String TAG = "IssueNetworking";

    /**
     * The write has no completion listener, so a failed write is not reported to the caller.
     */
    public static void setTokenNotification(String uid, String tokenNotification) {
        String issuePath = "personal/" + TextHelper.dotToPercent(uid) + "/tokenNotification";
        getDatabase().getReference(issuePath).setValue(tokenNotification);
    }

    /**
     * getToken can return null before a token has been assigned, and setValue with null removes
     * the stored tokenNotification.
     */
    public static void uploadCurrentToken(String uid) {
        String token = FirebaseInstanceId.getInstance().getToken();
        setTokenNotification(uid, token);
    }

    /**
     * Sums the count field of every issue rather than counting issues, e.g. three issues with
     * counts 2, 0 and 5 yield 7; a missing or empty issues node yields 0.
     */
    public static LiveData<Integer> observeIssueCount(String uid) {
        uid = TextHelper.dotToPercent(uid);

        String path = "personal/" + uid + "/issues";
        Query query = getDatabase().getReference().child(path).orderByChild("count");

        GenericTypeIndicator<Map<String, Issue>> typeIndicator = new GenericTypeIndicator<Map<String, Issue>>() {
        };
        FirebaseLiveData<Map<String, Issue>> source = new FirebaseLiveData<>(query, typeIndicator);

        MediatorLiveData<Integer> result = new MediatorLiveData<>();
        // A MediatorLiveData observes its sources only while it is active itself, so nothing is
        // read until the returned LiveData has an active observer.
        result.addSource(source, new Observer<Map<String, Issue>>() {
            @Override
            public void onChanged(@Nullable Map<String, Issue> value) {
                int count = 0;
                if (value != null) {
                    for (Map.Entry<String, Issue> issue : value.entrySet()) {
                        count += issue.getValue().getCount();
                    }
                }
                // postValue lets this run from any thread; several posts before the main thread
                // handles them keep only the last value.
                result.postValue(count);
            }
        });

        return result;
    }

    /**
     * Writes the same avatar node that loadAvatar reads.
     */
    @Deprecated
    public static void setAvatar(String uid, String avatar) {
        String path = "personal/" + TextHelper.dotToPercent(uid) + "/avatar";
        DatabaseReference ref = getDatabase().getReference(path);
        ref.setValue(avatar);
    }

    /**
     * Reads the avatar once with a single-value listener and calls back exactly once, either from
     * onDataChange or from onCancelled.
     */
    public static void loadAvatar(String uid, AvatarCallback callback) {
        String key = TextHelper.dotToPercent(uid);

        DatabaseReference ref = getDatabase().getReference("personal/" + key);
        Query query = ref.child("avatar");

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // getValue yields null when no avatar is stored, so the callback sees null both
                // for a missing avatar and for a cancelled read.
                String avatar = dataSnapshot.getValue(String.class);

                callback.onAvatar(uid, avatar);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                DatabaseException exception = databaseError.toException();
                Log.e(TAG, "", exception);
                callback.onAvatar(uid, null);
            }
        });
    }

    /**
     * Stores the same Issue object at the user's issue list and at preview/issues under one key,
     * in one multi-path update; checkNotEmpty checks key, uid and issue first, pairing each with
     * the label at the same position.
     */
    public static void openRoom(String key, String uid, Issue issueValue, OpenRoomCallback callback) {
        CoreUtils.checkNotEmpty(new String[]{"key", "uid", "issue"}, key, uid, issueValue);

        uid = TextHelper.dotToPercent(uid);

        DatabaseReference database = getDatabase().getReference();
        String counterPath = "personal/";
        String issuePath = counterPath + uid + "/issues/";
        String issueResolvedPath = "preview/issues/";

        Map<String, Object> childUpdates = new HashMap<>();
        childUpdates.put(issuePath + key, issueValue);
        childUpdates.put(issueResolvedPath + key, issueValue);

        database.updateChildren(childUpdates, new DatabaseReference.CompletionListener() {
            // the listener reports only its first completion
            private boolean done = false;

            @Override
            public void onComplete(DatabaseError error, DatabaseReference ref) {
                if (done) {
                    return;
                }
                // On failure the error is logged and recorded in Crashlytics before onFailure
                // runs, and done is set so a later completion cannot call back again.
                if (error != null) {
                    DatabaseException exception = error.toException();
                    Log.e(TAG, "openRoom", exception);
                    FirebaseCrashlytics.getInstance().recordException(exception);
                    callback.onFailure();
                    done = true;
                    return;
                }

                callback.onResult(key, issueValue);

                done = true;
            }
        });
    }

    /**
     * Listens for up to three updates instead of reading once, so a later snapshot can still
     * deliver the room when an earlier one could not be parsed; keepSynced stays on for this path
     * after the lookup ends.
     */
    public static void findRoomByKey(String uid, String key, RoomCallback callback) {
        uid = TextHelper.dotToPercent(uid);
        Query query = getDatabase().getReference("personal/" + uid + "/issues")
                .child(key);
        query.keepSynced(true);

        query.addValueEventListener(new ValueEventListener() {
            // Lives on the anonymous listener, so each lookup counts its own snapshots.
            int attempts = 0;

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                attempts++;
                MessageNetworking.logError(TAG, "getRoomByKeyIssue " + attempts, dataSnapshot);
                String foundKey = null;
                Issue foundIssue = null;

                try {
                    foundIssue = Issue.fromDataSnapshot(dataSnapshot);
                    // The key is taken only after parsing succeeds, so a parse failure leaves both
                    // results null.
                    foundKey = dataSnapshot.getKey();
                } catch (Exception exception) {
                    LogUtils.logExceptionMessage("IssueNetworking", exception);
                }

                // give up after three updates or when there is no room, or stop once a room was found
                if (attempts >= 3 || !dataSnapshot.exists() || foundKey != null && foundIssue != null) {
                    // The listener removes itself before calling back, so later changes to the
                    // record do not invoke the callback again.
                    query.removeEventListener(this);
                    callback.onResult(foundKey, foundIssue);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                DatabaseException exception = databaseError.toException();

                LogUtils.logErrorToCrashlytics(TAG, "getRoomByKeyIssue.error", exception);
                query.removeEventListener(this);

                callback.onResult(null, null);
            }
        });
    }

    /**
     * Filters the issues by their roomId child and takes the first child of the result; any
     * further matches are ignored. A single-value listener means exactly one callback per call.
     */
    public static void findRoomByRoomId(String uid, String roomId, RoomCallback callback) {
        uid = TextHelper.dotToPercent(uid);
        Query roomIdQuery = getDatabase().getReference("personal/" + uid + "/issues")
                .orderByChild("roomId").equalTo(roomId);
        roomIdQuery.keepSynced(true);

        roomIdQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                MessageNetworking.logError(TAG, "getRoomByRoomId", dataSnapshot);
                String foundKey = null;
                Issue foundIssue = null;
                try {
                    // No issue with this roomId gives an empty result, which leaves both values
                    // null for the callback.
                    if (dataSnapshot.getChildrenCount() > 0) {
                        DataSnapshot issueSnapshot = dataSnapshot.getChildren().iterator().next();
                        foundIssue = Issue.fromDataSnapshot(issueSnapshot);
                        foundKey = issueSnapshot.getKey();
                    }
                } catch (Exception exception) {
                    LogUtils.logExceptionMessage("IssueNetworking", exception);
                }

                callback.onResult(foundKey, foundIssue);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                DatabaseException exception = databaseError.toException();

                LogUtils.logErrorToCrashlytics(TAG, "getRoomByRoomId.error", exception);
                callback.onResult(null, null);
            }
        });
    }

    /**
     * Changes only the pinned flag of the personal copy; preview/issues is not written. A failure
     * is only logged.
     */
    public static void setPinned(String key, String uid, boolean pinned) {
        uid = TextHelper.dotToPercent(uid);
        String path = "personal/" + uid + "/issues/" + key + "/pinned";
        DatabaseReference database = getDatabase().getReference();
        Map<String, Object> childUpdates = new HashMap<>();
        childUpdates.put(path, pinned);

        database.updateChildren(childUpdates, new DatabaseReference.CompletionListener() {

            @Override
            public void onComplete(DatabaseError error, DatabaseReference ref) {
                if (error != null) {
                    DatabaseException exception = error.toException();
                    LogUtils.logExceptionMessage(TAG, exception);
                }

            }
        });
    }

    /**
     * Orders by lastUpdateTimestamp and keeps the path synced, so the issue list stays cached
     * locally even while no observer is attached.
     */
    public LiveData<Map<String, Issue>> observeIssues(String uid) {
        String path = "personal/" + TextHelper.dotToPercent(uid) + "/issues";
        Query query = getDatabase().getReference(path).orderByChild("lastUpdateTimestamp");
        query.keepSynced(true);

        GenericTypeIndicator<Map<String, Issue>> typeIndicator = new GenericTypeIndicator<Map<String, Issue>>() {
        };
        return new FirebaseLiveData<>(query, typeIndicator);
    }

    /**
     * Writes the options to both copies of the issue in one multi-path update; a failure is only
     * logged.
     */
    public static void setProposeDateOptions(
            String issueKey,
            String uid,
            Issue.ProposeDateOptions options) {

        String issuePath = "personal/" + TextHelper.dotToPercent(uid) + "/issues/" + issueKey  + "/proposeDateOptions";
        String issueResolvedPath = "preview/issues/" + issueKey + "/proposeDateOptions";
        DatabaseReference database = getDatabase().getReference();

        Map<String, Object> childUpdates = new HashMap<>();
        childUpdates.put(issuePath, options);
        childUpdates.put(issueResolvedPath, options);

        database.updateChildren(childUpdates, new DatabaseReference.CompletionListener() {

            @Override
            public void onComplete(DatabaseError error, DatabaseReference ref) {
                if (error != null) {
                    DatabaseException exception = error.toException();
                    Log.e(TAG, "setProposeDateOptions", exception);
                }
            }
        });

    }

    /**
     * A null value in an updateChildren map deletes that child, so this removes proposeDateOptions
     * from both copies in one update.
     */
    public static void clearProposeDateOptions(
            String issueKey,
            String uid) {

        String issuePath = "personal/" + TextHelper.dotToPercent(uid) + "/issues/" + issueKey  + "/proposeDateOptions";
        String issueResolvedPath = "preview/issues/" + issueKey + "/proposeDateOptions";
        DatabaseReference database = getDatabase().getReference();

        Map<String, Object> childUpdates = new HashMap<>();
        childUpdates.put(issuePath, null);
        childUpdates.put(issueResolvedPath, null);

        database.updateChildren(childUpdates, new DatabaseReference.CompletionListener() {

            @Override
            public void onComplete(DatabaseError error, DatabaseReference ref) {
                if (error != null) {
                    DatabaseException exception = error.toException();
                    Log.e(TAG, "setProposeDateOptions", exception);
                }
            }
        });

    }

    /**
     * Stars and comments go to four paths, the personal copy and preview/issues, in one multi-path
     * update, so both copies change together or not at all.
     */
    public static void setRoomRating(
            String key,
            String uid,
            int rateStars,
            String rateComments,
            String rateRoomAt) {

        uid = TextHelper.dotToPercent(uid);
        String counterPath = "personal/";

        String issueRateStartPath = counterPath + uid + "/issues/" + key + "/rateStars";
        String issueRateCommentsPath = counterPath + uid + "/issues/" + key + "/rateComments";
        String issueRateStartResolvedPath = "preview/issues/" + key + "/rateStars";
        String issueRateCommentsResolvedPath = "preview/issues/" + key + "/rateComments";
        DatabaseReference database = getDatabase().getReference();

        Map<String, Object> childUpdates = new HashMap<>();
        childUpdates.put(issueRateStartPath, rateStars);
        childUpdates.put(issueRateCommentsPath, rateComments);
        childUpdates.put(issueRateStartResolvedPath, rateStars);
        childUpdates.put(issueRateCommentsResolvedPath, rateComments);

        database.updateChildren(childUpdates, new DatabaseReference.CompletionListener() {

            @Override
            public void onComplete(DatabaseError error, DatabaseReference ref) {
                if (error == null) {
                    // toString of the root reference gives the database URL, which is what this
                    // success line logs.
                    LogUtils.logInfo(TAG, "setRoomRating.onComplete: " + ref.getRoot().toString());
                } else {
                    LogUtils.logException(TAG, error.toException());
                }
            }
        });
    }

    /**
     * Reads the issues once and counts all children plus those whose channel equals "atc" ignoring
     * case, e.g. channels ATC, web and atc give count 3 and countAtc 2.
     */
    private static void loadIssueCount(String uid, Callback<IssueCount> callback) {
        final String key = TextHelper.dotToPercent(uid);

        String path = "personal/" + key + "/issues";
        final Query query = getDatabase().getReference().child(path);

        query.keepSynced(true);
        query.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Both stay -1 when the read is cancelled or an error is thrown before counting
                // starts; an error inside the loop keeps the child count and the tally reached so
                // far.
                int count = -1;
                int countAtc = -1;
                try {
                    MessageNetworking.logError(TAG, "getIssuesCount." + key + ".onDataChange", dataSnapshot);

                    count = (int) dataSnapshot.getChildrenCount();
                    countAtc = 0;
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        Issue issue = child.getValue(Issue.class);
                        if ("atc".equalsIgnoreCase(issue.getChannel())) {
                            countAtc++;
                        }
                    }

                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                // The callback runs after the try block, so a result is delivered even when
                // parsing threw.
                callback.accept(new IssueCount(count, countAtc));
            }


            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                DatabaseException exception = databaseError.toException();
                Log.e(TAG, exception.getMessage(), exception);
                FirebaseCrashlytics.getInstance().recordException(exception);

                callback.accept(new IssueCount(-1, -1));
            }
        });
    }

    /**
     * Starts the single read and returns at once with a capacity-one queue that receives the one
     * IssueCount; the callback arrives on the main thread, so a blocking take there would wait
     * forever.
     */
    public static ArrayBlockingQueue<IssueCount> getIssueCount(String uid) {
        final ArrayBlockingQueue<IssueCount> queue = new ArrayBlockingQueue<>(1);

        loadIssueCount(uid, new Callback<IssueCount>() {
            @Override
            public void accept(IssueCount issueCount) {
                // The queue is empty when the only result arrives, so offer always succeeds.
                queue.offer(issueCount);
            }
        }
        );

        return queue;
    }

    /**
     * Holds only the total issue count; -1 marks a failed read.
     */
    public static class IssueCount {
        public final int count;

        public IssueCount(int count, int countAtc) {
            this.count = count;
        }
    }
}
