package app.videocall.issue;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.norreto.sos.core.android.videocall.model.VideoCall;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;

import app.chat.data.DatabaseBase;
import app.common.util.KeyedValue;
import app.common.util.LogUtils;
import app.audio.player.TextHelper;
import app.data.firebase.FirebaseLiveData;
import app.util.CoreUtils;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * This class contains the methods to interact with Firebase
 */
public class IssueAdminNetworking extends DatabaseBase {

    /**
     * Follows the person's currentKeyVideocall and switches the result to that issue's video call
     * whenever the key changes. It emits null when the key is empty or the call is null, and
     * otherwise pairs the call with its issue key.
     */
    public static LiveData<KeyedValue<VideoCall>> getCurrentVideoCall(final String personalKey) {
        // setCurrentKeyVideoCall builds this same path, so the two must stay in step or writes and
        // reads will use different nodes.
        final String path = "personal/".concat(TextHelper.dotToPercent(personalKey)).concat("/currentKeyVideocall");
        Query query = getDatabase().getReference(path);
        query.keepSynced(true);
        FirebaseLiveData<String> source = new FirebaseLiveData<String>(query, new GenericTypeIndicator<String>() {
        });
        final MediatorLiveData<KeyedValue<VideoCall>> result = new MediatorLiveData<>();
        result.addSource(source, new Observer<String>() {
            String issueKey;
            LiveData<VideoCall> liveData = null;

            @Override
            public void onChanged(String obj) {
                final String newKeyIssue = obj;
                // An empty key means no current call. The old source is detached first so its late
                // updates cannot overwrite the null set below.
                if (CoreUtils.hasEmptyValue(newKeyIssue)) {
                    // If it was observed before -> remove
                    if (liveData != null) {
                        result.removeSource(liveData);
                    }
                    liveData = null;
                    issueKey = null;
                    result.setValue(null);
                } else if (!newKeyIssue.equals(issueKey)) {
                    // If it was observed before -> remove
                    if (liveData != null) {
                        result.removeSource(liveData);
                    }
                    // The previous source was removed just above, so a stale issue cannot emit
                    // into result. A repeat of the current key skips this branch and does not
                    // subscribe again.
                    liveData = getIssueVideoCall(newKeyIssue);
                    issueKey = newKeyIssue;
                    // The inner observer captures newKeyIssue, so every emitted KeyedValue carries
                    // the key its source was created for.
                    result.addSource(liveData, new Observer<VideoCall>() {
                        @Override
                        public void onChanged(VideoCall videoCall) {
                            if (videoCall == null) result.setValue(null);
                            else result.setValue(new KeyedValue<>(newKeyIssue, videoCall));
                        }
                    });
                }
            }
        });
        return result;
    }

    private static DatabaseReference getIssueReference(String keyIssue) {
        // Every write below goes through this check, so a null or empty key throws instead of
        // building a path under "videocalls/issues/".
        if (CoreUtils.hasEmptyValue(keyIssue)) throw new NullPointerException("keyIssue is: " + keyIssue);
        final String path = "videocalls/issues/".concat(keyIssue);
        DatabaseReference ref = getDatabase().getReference(path);
        ref.keepSynced(true);
        return ref;
    }

    /**
     * getCurrentVideoCall creates one of these for each new key it sees.
     */
    public static LiveData<VideoCall> getIssueVideoCall(String keyIssue) {
        final String path = "videocalls/issues/".concat(keyIssue);
        Query query = getDatabase().getReference(path);
        query.keepSynced(true);
        return new FirebaseLiveData<VideoCall>(query, new GenericTypeIndicator<VideoCall>() {
        });
    }

    /**
     * Stores <code>keyIssue</code> as the current video call key of the given person.
     */
    public static void setCurrentKeyVideoCall(String id, String keyIssue) {
        // Observers from getCurrentVideoCall on this same path receive keyIssue.
        final String path = "personal/".concat(TextHelper.dotToPercent(id)).concat("/currentKeyVideocall");
        DatabaseReference reference = getDatabase().getReference(path);
        reference.keepSynced(true);
        reference.setValue(keyIssue);
    }

    /**
     * Sets the <code>endTimestamp</code> property in the issue.
     *
     * @param keyIssue the Issue Id
     */
    public static void setEndTimestamp(String keyIssue) {
        DatabaseReference reference = getIssueReference(keyIssue);
        Map<String, Object> updates = new HashMap<>();
        // ServerValue.TIMESTAMP is filled in by the Firebase server, so the stored time comes from
        // the server clock, not the device clock.
        updates.put("endTimestamp", ServerValue.TIMESTAMP);
        // The listener only logs. Callers get no signal when the write fails.
        reference.updateChildren(updates, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError == null)
                    LogUtils.logInfo(IssueAdminNetworking.class.getSimpleName(), "setStatus.completed: " + databaseReference.toString());
                else
                    LogUtils.logExceptionMessage(IssueAdminNetworking.class.getSimpleName(), databaseError.toException());
            }
        });
    }

    /**
     * Sets the status of an issue to "FINISHED_BY_ADMIN" or "FINISHED_BY_CLIENT" and sets its end timestamp.
     *
     * @param keyIssue   key of the issue to be finished
     * @param finishedBy its value should be "FINISHED_BY_ADMIN" or "FINISHED_BY_CLIENT"
     */
    public static void finishIssue(String keyIssue, String finishedBy) {
        // finishedBy is checked before anything is written. A null finishedBy throws
        // NullPointerException here.
        if (!finishedBy.equals("FINISHED_BY_ADMIN") && !finishedBy.equals("FINISHED_BY_CLIENT"))
            throw new RuntimeException("Invalid finishedBy: " + finishedBy);
        DatabaseReference reference = getIssueReference(keyIssue);
        Map<String, Object> updates = new HashMap<>();
        updates.put("status", finishedBy);
        // Status and end time go in one map and are sent together.
        updates.put("endTimestamp", ServerValue.TIMESTAMP);
        reference.updateChildren(updates, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError == null)
                    LogUtils.logInfo(IssueAdminNetworking.class.getSimpleName(), "setStatus.completed: " + databaseReference.toString());
                else
                    LogUtils.logExceptionMessage(IssueAdminNetworking.class.getSimpleName(), databaseError.toException());
            }
        });
    }

    /**
     * status is stored as given, without the checks that setIssueStatus applies.
     */
    public static void startIssue(String keyIssue, String videoRoomId, String status) {
        DatabaseReference reference = getIssueReference(keyIssue);
        Map<String, Object> updates = new HashMap<>();
        // roomSid == videoRoomId
        updates.put("roomSid", videoRoomId);
        updates.put("status", status);
        updates.put("startTimestamp", ServerValue.TIMESTAMP);
        reference.updateChildren(updates, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError == null)
                    LogUtils.logInfo(IssueAdminNetworking.class.getSimpleName(), "setRoomSid.completed: " + databaseReference.toString());
                else
                    LogUtils.logExceptionMessage(IssueAdminNetworking.class.getSimpleName(), databaseError.toException());
            }
        });
    }

    /**
     * Changes the status to any value except :
     * - "CANCELLED": use cancelIssue()
     * - "INVITED_FROM_ADMIN": use inviteTutor()
     * - "FINISHED_BY_ADMIN": use finishIssue()
     * - "FINISHED_BY_CLIENT": use finishIssue()
     *
     * @param keyIssue The Issue Id
     * @param status   the new status
     */
    public static void setIssueStatus(String keyIssue, String status) {
        // Statuses that need extra fields are refused here and must go through cancelIssue or
        // inviteTutor. The finished statuses are refused inside setStatusWithCause.
        if ("CANCELLED".equals(status))
            throw new RuntimeException("setStatus to " + status + " status without CanceledCause");
        if ("INVITED_FROM_ADMIN".equals(status))
            throw new RuntimeException("setStatus to " + status + " status not allowed");
        setStatusWithCause(keyIssue, status, null);
    }

    /**
     * Shared write path for status changes. CANCELLED requires a non-empty cause, and the finished
     * statuses throw because they belong to finishIssue, which also sets endTimestamp.
     */
    private static void setStatusWithCause(String keyIssue, String status, String cause) {
        if ("CANCELLED".equals(status) && CoreUtils.hasEmptyValue(cause))
            throw new RuntimeException("setStatus to " + status + " status without CanceledCause");

        if ("FINISHED_BY_ADMIN".equals(status) || "FINISHED_BY_CLIENT".equals(status))
            throw new RuntimeException("Invalid status " + status);

        // Other status changes
        DatabaseReference reference = getIssueReference(keyIssue);
        Map<String, Object> updates = new HashMap<>();
        updates.put("status", status);
        // Statuses other than CANCELLED pass a null cause, which is still put into the map under
        // this key.
        updates.put("cancelledCause", cause);
        reference.updateChildren(updates, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError == null)
                    LogUtils.logInfo(IssueAdminNetworking.class.getSimpleName(), "setStatus.completed: " + databaseReference.toString());
                else
                    LogUtils.logExceptionMessage(IssueAdminNetworking.class.getSimpleName(), databaseError.toException());
            }
        });
    }

    public static void cancelIssue(String keyIssue, String cancelledCause) {
        setStatusWithCause(keyIssue, "CANCELLED", cancelledCause);
    }

    /**
     * Sets the TOKENS_READY status, and the tokens for both admin and client.
     *
     * @param issueKey    the IssueKey of the videocall
     * @param adminToken  the token for the administrator
     * @param clientToken the token for the client
     */
    public static void setVideoCallTokens2(String issueKey, String adminToken, String clientToken) {
        // Only the issue key is logged; the tokens are kept out of the log.
        LogUtils.logInfo(IssueAdminNetworking.class.getSimpleName(), String.format("setVideoCallTokens() { keyIssue: %s }",
                issueKey));

        // All three values are checked before any write, so status is never set to TOKENS_READY
        // without both tokens.
        if (CoreUtils.hasEmptyValue(issueKey, adminToken, clientToken)) throw new NullPointerException("Some values are null");

        DatabaseReference reference = getIssueReference(issueKey);
        Map<String, Object> updates = new HashMap<>();
        updates.put("status", "TOKENS_READY");
        updates.put("adminToken", adminToken);
        updates.put("clientToken", clientToken);
        reference.updateChildren(updates, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError == null) {
                    LogUtils.logInfo(IssueAdminNetworking.class.getSimpleName(), "setVideoCallTokens.completed: " + databaseReference.toString());
                } else {
                    LogUtils.logExceptionMessage(IssueAdminNetworking.class.getSimpleName(), databaseError.toException());
                }
            }
        });
    }

    /**
     * Invites a tutor to join a video call. This method does: 1) sets the issue status to
     * <code>INVITED_FROM_ADMIN</code> and its keyEmailTutor to the tutor's key;
     * 2.a) sets the currentKeyVideocall of the administrator to <code>keyIssue</code>;
     * 2.b) sets the currentKeyVideocall of the tutor to <code>keyIssue</code>.
     *
     * @param keyIssue   the key of the issue, under "videocalls/issues"
     * @param emailTutor the e-mail of the invited tutor
     * @param keyAdmin   the key of the administrator that makes the invitation
     */
    public static void inviteTutor(String keyIssue, String emailTutor, String keyAdmin) {
        // The tutor key is the e-mail with dots replaced. It is stored in the issue and also
        // serves as the tutor's personal key in step 2.b.
        String keyEmailTutor = StringUtils.replaceDotWithPercent(emailTutor);

        // 1. Updates the videocall object
        DatabaseReference reference;
        Map<String, Object> updates;
        reference = getIssueReference(keyIssue);
        updates = new HashMap<>();
        updates.put("status", "INVITED_FROM_ADMIN");
        updates.put("keyEmailTutor", keyEmailTutor);
        // The issue write and the two personal writes are started independently and none is
        // awaited, so one can fail while the others succeed.
        reference.updateChildren(updates, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError == null)
                    LogUtils.logInfo(IssueAdminNetworking.class.getSimpleName(), "setStatus.completed: " + databaseReference.toString());
                else
                    LogUtils.logExceptionMessage(IssueAdminNetworking.class.getSimpleName(), databaseError.toException());
            }
        });

        // 2.a Updates the currentKeyVideoCall for the Administrator that made the call.
        setCurrentKeyVideoCall(keyAdmin, keyIssue);

        // 2.b Updates the currentKeyVideoCall for the invited tutor.
        setCurrentKeyVideoCall(keyEmailTutor, keyIssue);

    }
}
