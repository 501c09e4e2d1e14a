package app.chat.data;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.presence.storage.FileStorage;
import app.data.firebase.FirebaseQueryLiveData;
import app.model.chat.ChatMessage;
import app.audio.player.EventBusProvider;
import app.audio.player.TextHelper;
import app.common.util.LogUtils;
import app.util.CoreUtils;

import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.braranex.www.chat.model.Issue;
import com.braranex.www.chat.model.Message;
import com.braranex.www.chat.model.dao.IDao;
import com.braranex.www.chat.model.dao.MessageDao;
import com.braranex.www.chat.model.dto.MessageDTO;
import com.braranex.www.chat.service.UploadMessageFileService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton that writes chat messages under messages/issues/<issue>/messages and keeps two summary
 * copies of each issue, personal/<user>/issues/<issue> and preview/issues/<issue>. User ids pass
 * through TextHelper.dotToPercent before they become path segments.
 */
@SuppressWarnings({"unused", "SpellCheckingInspection"})
public class MessageNetworking extends DatabaseBase {

    private IDao<MessageDTO> messageDao;
    private static final MessageNetworking instance = new MessageNetworking();

    public static MessageNetworking getInstance() {
        getDatabase().goOnline();
        return instance;
    }

    // The snapshot is logged at debug level, and its full text, prefixed by tag.methodName, is
    // passed to Crashlytics. queryMessages calls this on every update.
    public static void logError(String tag, String methodName, com.google.firebase.database.DataSnapshot dataSnapshot) {
        dataSnapshot.getKey();
        dataSnapshot.getValue();
        methodName = tag + "." + methodName;
        final String message = dataSnapshot.toString();
        Log.d(tag, message);
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(methodName + ": " + message);
    }

    private MessageNetworking() {
        EventBusProvider.getBus();
    }

    // For messages not authored by an admin. Reads the preview issue, then writes the message, the
    // sender's personal summary fields and the updated preview issue.
    private void sendMessageToAdmin(final String messageKey, final String keyIssue, final String sourceUserId, final Message m1, MessageCallback callback) {
        final String messagesPath = "messages/issues/".concat(keyIssue).concat("/messages/");
        final String userId = TextHelper.dotToPercent(sourceUserId);

        final String timePath = "personal/".concat(userId).concat("/issues/").concat(keyIssue).concat("/lastUpdateTimestamp");
        final String lastMessagePath = "personal/".concat(userId).concat("/issues/").concat(keyIssue).concat("/lastMessage");
        final String lastMessageIdPath = "personal/".concat(userId).concat("/issues/").concat(keyIssue).concat("/lastMessageKey");
        final String lastIdComparePath = "personal/".concat(userId).concat("/issues/").concat(keyIssue).concat("/clientLastMessage");
        final String countPath = "personal/".concat(userId).concat("/issues/").concat(keyIssue).concat("/count");

        // A given messageKey is reused, so a message saved offline keeps the id it was stored
        // under. Null takes a fresh key derived from the messages path.
        final String messageId = messageKey == null ? getDatabase().getReference().child(messagesPath).push().getKey() : messageKey;

        //PREVIEW
        final String preview = "preview/issues/".concat(keyIssue);
        final com.google.firebase.database.DatabaseReference userRef = getDatabase().getReference().child(preview);
        userRef.keepSynced(true);

        userRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                Log.e("MessageNetworking", "sendMessageToAdmin.onCancelled", databaseError.toException());
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(String.valueOf(databaseError.toException()));
            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot dataSnapshot) {
                try {
                    // The message and the sender's summary fields go into one updateChildren call,
                    // so they are written together or not at all.
                    Map<String, Object> childUpdates = new HashMap<>();
                    childUpdates.put(messagesPath.concat(messageId), m1);
                    childUpdates.put(timePath, ServerValue.TIMESTAMP);
                    childUpdates.put(lastMessagePath, m1);
                    childUpdates.put(lastMessageIdPath, messageId);
                    childUpdates.put(lastIdComparePath, messageId);
                    // The sender's own count is reset to 0, while the preview copy below carries
                    // the incremented count.
                    childUpdates.put(countPath, 0);

                    getDatabase().getReference().updateChildren(
                            childUpdates,
                            (databaseError, databaseReference) -> {
                                if (databaseError != null) {
                                    Log.e("MessageNetworking", "sendMessageToClient.onComplete");
                                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(String.valueOf(databaseError.toException()));
                                }
                            }
                    );

                    // The preview issue is updated in a transaction, so every sender's increment
                    // is applied to the current count.
                    countMessage(userRef, dataSnapshot, m1, messageId, "sendMessageToAdmin.preview.onComplete");
                    userRef.removeEventListener(this);
                } catch (Exception e) {
                    LogUtils.logExceptionMessage("MessageNetworking", e);
                }
            }
        });
    }

    /**
     * Stores message as the issue's last message and counts it, in a transaction on issueRef; stored is the
     * issue as read before, used when the transaction starts with no data.
     */
    private static void countMessage(com.google.firebase.database.DatabaseReference issueRef,
                                     com.google.firebase.database.DataSnapshot stored, Message message,
                                     String messageId, String where) {
        issueRef.runTransaction(new Transaction.Handler() {
            @NonNull
            @Override
            public Transaction.Result doTransaction(@NonNull com.google.firebase.database.MutableData mutableData) {
                Issue issue;
                try {
                    issue = Issue.fromMutableData(mutableData);
                    if (issue == null)
                        issue = Issue.fromDataSnapshot(stored);
                } catch (Exception e) {
                    LogUtils.logException("MessageNetworking", e);
                    return Transaction.abort();
                }
                issue.setLastMessage(message);
                issue.setLastMessageKey(messageId);
                issue.setLastIdCompare(messageId);
                // The issue object stored here gets -1, not the server time that
                // goes to the sender's timePath.
                issue.setLastUpdateTimestamp(-1L);
                issue.setCount(issue.getCount() + 1);
                mutableData.setValue(issue);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(com.google.firebase.database.DatabaseError databaseError, boolean committed, com.google.firebase.database.DataSnapshot currentData) {
                if (databaseError != null) {
                    Log.e("MessageNetworking", where);
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(String.valueOf(databaseError.toException()));
                }
            }
        });
    }

    // For admin-authored messages. Mirrors sendMessageToAdmin with the sides swapped: it reads and
    // replaces the destination user's personal issue and sets the preview fields.
    private void sendMessageToClient(String messageKey, String keyIssue, final String destinationUserId, final Message m1, MessageCallback callback) {
        // Both ids become path segments, so they are checked before any path is built.
        CoreUtils.checkNotEmpty(new String[]{"keyIssue", "destinationUserId"}, keyIssue, destinationUserId);

        final String messagesPath = "messages/issues/".concat(keyIssue).concat("/messages/");

        final String timePath = "preview/issues/".concat(keyIssue).concat("/lastUpdateTimestamp");
        final String lastMessagePath = "preview/issues/".concat(keyIssue).concat("/lastMessage");
        final String lastMessageIdPath = "preview/issues/".concat(keyIssue).concat("/lastMessageKey");
        final String countPath = "preview/issues/".concat(keyIssue).concat("/count");

        final String messageId = messageKey == null ? getDatabase().getReference().child(messagesPath).push().getKey() : messageKey;

        final String user = "personal/".concat(TextHelper.dotToPercent(destinationUserId)).concat("/issues/").concat(keyIssue);
        final com.google.firebase.database.DatabaseReference userRef = getDatabase().getReference().child(user);
        userRef.keepSynced(true);

        userRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                Log.e("MessageNetworking", "sendMessageToClient.onCancelled", databaseError.toException());
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(String.valueOf(databaseError.toException()));
            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot dataSnapshot) {
                try {
                    Map<String, Object> childUpdates = new HashMap<>();
                    childUpdates.put(messagesPath.concat(messageId), m1);
                    childUpdates.put(timePath, ServerValue.TIMESTAMP);
                    childUpdates.put(lastMessagePath, m1);
                    childUpdates.put(lastMessageIdPath, messageId);
                    // The sending side's count under preview is reset to 0.
                    childUpdates.put(countPath, 0);

                    getDatabase().getReference().updateChildren(
                            childUpdates,
                            (databaseError, databaseReference) -> {
                                if (databaseError != null) {
                                    Log.e("MessageNetworking", "sendMessageToClient.onComplete");
                                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(String.valueOf(databaseError.toException()));
                                }
                            }
                    );

                    // Replaces the destination user's whole personal issue with the updated copy,
                    // including count + 1, in a transaction, so every increment is applied to the
                    // current count.
                    countMessage(userRef, dataSnapshot, m1, messageId, "sendMessageToClient.user.onComplete");
                    userRef.removeEventListener(this);
                } catch (Exception e) {
                    LogUtils.logExceptionMessage("MessageNetworking", e);
                }
            }
        });
    }

    // Updates the message itself and, while it is still the last one, its personal and preview copies.
    private void setMessageTimestamp(final String keyIssue, final String messageId, final String userId, final MessageStatus status, boolean fromNotification) {
        final String clientId = TextHelper.dotToPercent(userId);
        final String source = fromNotification ? "notification" : "adapter";
        final String sourceMessageId = "Message " + messageId + " from " + source;
        LogUtils.logInfo("MessageNetworking", "setMessageTimestamp: " + messageId + ", from: " + source);

        // The message is read and written back whole with the new timestamp. The two summary
        // copies below are handled by separate listeners, with no order between the three writes.
        final String refPathMessage = "messages/issues/".concat(keyIssue).concat("/messages/").concat(messageId);
        final com.google.firebase.database.DatabaseReference MessageRef = getDatabase().getReference();
        final Query refMessage = MessageRef.child(refPathMessage);
        refMessage.keepSynced(true);
        refMessage.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                LogUtils.logErrorToCrashlytics("MessageNetworking", "setMessageTimestamp.message.refMessage.onCancelled", databaseError.toException());
            }

            @Override
            public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot dataSnapshot) {
                try {
                    Message message = Message.fromDataSnapshot(dataSnapshot);
                    // Marking a message twice counts as an error. It is logged and nothing is
                    // written, so the first server timestamp stays.
                    if (status == MessageStatus.Received) {
                        if (message.isReceived()) {
                            final String error = sourceMessageId.concat(" was already received");
                            LogUtils.logExceptionMessage("MessageNetworking", new RuntimeException(error));
                            return;
                        }

                        // ServerValue.TIMESTAMP is replaced by the server's time when it is
                        // written, so the client clock plays no part.
                        message.setReceivedTimestamp(ServerValue.TIMESTAMP);
                    } else if (status == MessageStatus.Readed) {
                        if (message.isReaded()) {
                            final String error = sourceMessageId.concat(" was already readed");
                            LogUtils.logExceptionMessage("MessageNetworking", new RuntimeException(error));
                            return;
                        }

                        message.setReadedTimestamp(ServerValue.TIMESTAMP);
                        message.setStatusReaded(true);
                    }

                    Map<String, Object> childUpdates = new HashMap<>();
                    childUpdates.put(refPathMessage, message);
                    MessageRef.updateChildren(childUpdates, new com.google.firebase.database.DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(com.google.firebase.database.DatabaseError error, com.google.firebase.database.DatabaseReference ref) {
                            if (error != null) {
                                LogUtils.logErrorToCrashlytics("MessageNetworking", "setMessageTimestamp.message.onComplete", error.toException());
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtils.logErrorToCrashlytics("MessageNetworking", "setMessageTimestamp.message.onDataChange", e);
                }
            }
        });

        // The personal copy is changed only while its lastMessageKey still equals messageId. Once
        // a newer message has become the last one, its status must not be overwritten. A missing
        // node gives null, which never matches.
        final String refPathStatus = "personal/".concat(clientId).concat("/issues/").concat(keyIssue).concat("/lastMessageKey");
        final Query refStatus = MessageRef.child(refPathStatus);
        refStatus.keepSynced(true);
        refStatus.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                LogUtils.logErrorToCrashlytics("MessageNetworking", "setMessageTimestamp.personal.onCancelled", databaseError.toException());
            }

            @Override
            public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot dataSnapshot) {
                String value = dataSnapshot.getValue(String.class);

                if (messageId.equals(value)) {
                    Map<String, Object> childUpdates = new HashMap<>();
                    if (status == MessageStatus.Received) {
                        final String refPathReaded = "personal/".concat(clientId).concat("/issues/").concat(keyIssue).concat("/lastMessage/receivedTimestamp");
                        childUpdates.put(refPathReaded, ServerValue.TIMESTAMP);
                    } else if (status == MessageStatus.Readed) {
                        final String refPathStatusReaded = "personal/".concat(clientId).concat("/issues/").concat(keyIssue).concat("/lastMessage/statusReaded");
                        final String refPathTimestampReaded = "personal/".concat(clientId).concat("/issues/").concat(keyIssue).concat("/lastMessage/readedTimestamp");
                        childUpdates.put(refPathStatusReaded, true);
                        childUpdates.put(refPathTimestampReaded, ServerValue.TIMESTAMP);
                    }

                    MessageRef.updateChildren(childUpdates, new com.google.firebase.database.DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(com.google.firebase.database.DatabaseError error, com.google.firebase.database.DatabaseReference ref) {
                            if (error != null) {
                                LogUtils.logErrorToCrashlytics("MessageNetworking", "setMessageTimestamp.personal.onComplete", error.toException());
                            }
                        }
                    });
                }
            }
        });

        // Same guard for the preview copy, checked on its own. The personal and preview copies can
        // end up different if only one of them still points at messageId.
        final String refPath2Status = "preview/issues/".concat(keyIssue).concat("/lastMessageKey");
        final Query refStatus2 = MessageRef.child(refPath2Status);
        refStatus2.keepSynced(true);
        refStatus2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                LogUtils.logErrorToCrashlytics("MessageNetworking", "setMessageTimestamp.preview.onCancelled", databaseError.toException());
            }

            @Override
            public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot dataSnapshot) {
                String value = dataSnapshot.getValue(String.class);
                if (messageId.equals(value)) {
                    Map<String, Object> childUpdates = new HashMap<>();
                    if (status == MessageStatus.Received) {
                        final String refPathReaded = "preview/issues/".concat(keyIssue).concat("/lastMessage/receivedTimestamp");
                        childUpdates.put(refPathReaded, ServerValue.TIMESTAMP);
                    } else if (status == MessageStatus.Readed) {
                        final String refPathStatusReaded = "preview/issues/".concat(keyIssue).concat("/lastMessage/statusReaded");
                        final String refPathTimestampReaded = "preview/issues/".concat(keyIssue).concat("/lastMessage/readedTimestamp");
                        childUpdates.put(refPathStatusReaded, true);
                        childUpdates.put(refPathTimestampReaded, ServerValue.TIMESTAMP);
                    }

                    MessageRef.updateChildren(childUpdates, new com.google.firebase.database.DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(com.google.firebase.database.DatabaseError error, com.google.firebase.database.DatabaseReference ref) {
                            if (error != null) {
                                LogUtils.logErrorToCrashlytics("MessageNetworking", "setMessageTimestamp.preview.onComplete", error.toException());
                            }
                        }
                    });
                }
            }
        });
    }

    // Returns a LiveData whose list is rebuilt in full on every snapshot of the issue's messages.
    // rol is compared with each message's rol. adminId owns the personal copy updated when
    // incoming messages are marked received.
    public LiveData<List<ChatMessage>> queryMessages(final Context context, final String issueId, int messageLimit, final String rol, final String adminId) {
        final Query query = getDatabase().getReference("messages/issues/".concat(issueId).concat("/messages"))
                .orderByChild("timestamp")
                .limitToLast(messageLimit);
        query.keepSynced(true);

        final MediatorLiveData<List<ChatMessage>> ret = new MediatorLiveData<>();
        ret.addSource(new FirebaseQueryLiveData(query), new Observer<com.google.firebase.database.DataSnapshot>() {
            @Override
            public void onChanged(com.google.firebase.database.DataSnapshot dataSnapshot) {
                logError("MessageNetworking", "queryMessages.onDataChange", dataSnapshot);

                final List<ChatMessage> messages = new ArrayList<>();
                dataSnapshot.getChildrenCount();
                for (com.google.firebase.database.DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    try {
                        String key = snapshot.getKey();
                        Message m1 = Message.fromDataSnapshot(snapshot);

                        // && binds tighter than ||, so a message is shown when it is neither audio
                        // nor image, or its rol matches this rol, or it already has a non-empty
                        // link. An incoming audio message with no link yet stays hidden until a
                        // later snapshot carries its link.
                        boolean isValid = !"audio".equalsIgnoreCase(m1.getType())
                                && !"image".equalsIgnoreCase(m1.getType())
                                || rol.equalsIgnoreCase(m1.getRol())
                                || (m1.getLink() != null && !m1.getLink().isEmpty());

                        if (isValid) {
                            messages.add(ChatMessage.create(context, key, issueId, m1));

                            // Only messages from the other role whose receivedTimestamp is missing
                            // or 0 are marked received, with adminId as the owner of the personal
                            // copy. A non-numeric timestamp throws here after the message was
                            // already added, so the message still shows but is not marked.
                            if ((m1.getReceivedTimestamp() == null ||
                                    Long.parseLong(m1.getReceivedTimestamp().toString()) == 0L)
                                    && !rol.equals(m1.getRol())) {
                                // Tell the sender that this message was received.
                                markAsReceived(issueId, key, adminId, false);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.logException("MessageNetworking", e);
                    }
                }
                // postValue lets the list be delivered from a background thread. An empty snapshot
                // yields an empty list.
                ret.postValue(messages);
            }
        });
        return ret;
    }

    public void resendMessage(final ChatMessage chatMessage) {
        final String keyIssue = chatMessage.getIssueId();
        final String messageId = chatMessage.getMessageId();
        String path = "messages/issues/".concat(keyIssue).concat("/messages/").concat(messageId);
        final String link = chatMessage.getLink();

        com.google.firebase.database.DatabaseReference databaseReference = getDatabase().getReference(path);
        databaseReference.keepSynced(true);
        databaseReference.removeValue(new com.google.firebase.database.DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(com.google.firebase.database.DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {
                LogUtils.logInfo("MessageNetworking", "databaseError: " + databaseError);
                // The stored file is deleted only after the message node was removed without
                // error, and only when link is non-empty.
                if (databaseError == null) {
                    if (!CoreUtils.hasEmptyValue(link)) {
                        new FileStorage().deleteFile(link);
                    }
                }
            }
        });
    }

    // Routing depends only on the message's rol. "admin" writes to the destination user's personal
    // copy. Anything else writes to the preview side.
    public void sendMessage(String messageKey, String issueId, String userId, String destinationUserId, Message m1) {
        if ("admin".equals(m1.getRol())) {
            sendMessageToClient(messageKey, issueId, TextHelper.dotToPercent(destinationUserId), m1, null);
        } else {
            sendMessageToAdmin(messageKey, issueId, TextHelper.dotToPercent(userId), m1, null);
        }
    }

    // The message is first stored locally under a freshly generated key. For image, audio and file
    // types it is then sent under that same key before the upload starts, so the database entry
    // and the upload share one id. Any other type is only stored locally, and its type is passed
    // to Crashlytics.
    public void saveOfflineMessage(final Context context, final String issueId, final String userId, final String destinationUserId, final Message message, final String keyUser) {
        final String messagesPath = "messages/issues/".concat(issueId).concat("/messages/");
        final String messageId = getDatabase().getReference().child(messagesPath).push().getKey();

        final MessageDTO m = new MessageDTO(
                messageId,
                message.getMessage(),
                "",
                message.getType(),
                Calendar.getInstance().getTimeInMillis(),
                message.getUsername(),
                false,
                true,
                keyUser,
                issueId);
        // The DAO is created once, from the first context passed in, and reused afterwards.
        if (messageDao == null)
            messageDao = new MessageDao(context);
        messageDao.save(m);

        if (message.getType().equals("image") || message.getType().equals("audio") || message.getType().equals("file")) {
            sendMessage(messageId, issueId, userId, destinationUserId, message);
            UploadMessageFileService.startUpload(context, issueId, userId, destinationUserId, messageId, message);
        } else
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("sendMessagePreviewOffline de un tipo desconocido: " + message.getType());
    }

    // Admin-authored messages update the personal copy of userId. All others update that of
    // sourceUserId.
    public void updateMessageLink(String issueId, String sourceUserId, String userId, String messageId, Message msg) {
        if ("admin".equals(msg.getRol())) {
            updateLinkForAdmin(issueId, userId, messageId, msg.getLink());
        } else {
            updateLinkForClient(issueId, sourceUserId, messageId, msg.getLink());
        }
    }


    @SuppressWarnings("SpellCheckingInspection")
    public void updateLinkForClient(final String keyIssue, final String userId, final String messageId, final String link) {
        final String refPathLink = "personal/".concat(TextHelper.dotToPercent(userId)).concat("/issues/").concat(keyIssue).concat("/lastMessage/link");
        final String refPathTime = "personal/".concat(TextHelper.dotToPercent(userId)).concat("/issues/").concat(keyIssue).concat("/lastUpdateTimestamp");
        final String refMessagePath = "messages/issues/".concat(keyIssue).concat("/messages/").concat(messageId).concat("/link");
        final String refTime2Path = "preview/issues/".concat(keyIssue).concat("/lastUpdateTimestamp");
        final String refStatus2 = "preview/issues/".concat(keyIssue).concat("/lastMessage/link");

        com.google.firebase.database.DatabaseReference databaseReference = getDatabase().getReference();
        Map<String, Object> childUpdates = new HashMap<>();
        childUpdates.put(refMessagePath, link);
        childUpdates.put(refPathLink, link);
        childUpdates.put(refPathTime, ServerValue.TIMESTAMP);
        childUpdates.put(refTime2Path, ServerValue.TIMESTAMP);
        childUpdates.put(refStatus2, link);

        databaseReference.updateChildren(
                childUpdates,
                (databaseError, databaseReference1) -> {
                    if (databaseError == null) {
                        Log.d("MessageNetworking", "Update Link");
                    }
                }
        );
    }

    @SuppressWarnings({"SpellCheckingInspection", "ConstantConditions"})
    public void updateLinkForAdmin(final String keyIssue, final String sourceUserId, final String messageId, final String link) {
        final String userId = TextHelper.dotToPercent(sourceUserId);
        final String refMessagePath = "messages/issues/".concat(keyIssue).concat("/messages/").concat(messageId).concat("/link");
        final String refPathLink = "personal/".concat(userId).concat("/issues/").concat(keyIssue).concat("/lastMessage/link");
        final String refIdPath = "personal/".concat(userId).concat("/issues/").concat(keyIssue).concat("/lastIdCompare");
        final String refPathTime = "personal/".concat(userId).concat("/issues/").concat(keyIssue).concat("/lastUpdateTimestamp");
        final String refTime2Path = "preview/issues/".concat(keyIssue).concat("/lastUpdateTimestamp");
        final String refStatus2 = "preview/issues/".concat(keyIssue).concat("/lastMessage/link");

        com.google.firebase.database.DatabaseReference databaseReference = getDatabase().getReference();
        Map<String, Object> childUpdates = new HashMap<>();
        childUpdates.put(refMessagePath, link);
        childUpdates.put(refPathLink, link);
        // Only this variant also records messageId as lastIdCompare on the personal copy.
        childUpdates.put(refIdPath, messageId);
        childUpdates.put(refPathTime, ServerValue.TIMESTAMP);
        childUpdates.put(refTime2Path, ServerValue.TIMESTAMP);
        childUpdates.put(refStatus2, link);

        databaseReference.updateChildren(
                childUpdates,
                (databaseError, databaseReference1) -> {
                    if (databaseError == null) {
                        Log.d("MessageNetworking", "Update Link");
                    }
                }
        );
    }

    public void markAsReaded(String keyIssue, String messageId, String userId) {
        setMessageTimestamp(keyIssue, messageId, userId, MessageStatus.Readed, false);
    }

    // fromNotification only changes the log text, not what is written.
    public void markAsReceived(String keyIssue, String messageId, String userId, boolean fromNotification) {
        setMessageTimestamp(keyIssue, messageId, userId, MessageStatus.Received, fromNotification);
    }

    // Transaction on preview/issues/<key>. When count exceeds limitCount it drops to 0 and a
    // client-authored last message is flagged read. At or below the limit the data is left as it
    // was. With limitCount 0, a count of 3 becomes 0 and a count of 0 is left untouched.
    public void resetClientIssueCount(String keyIssue, final int limitCount) {
        String path = "preview/issues/".concat(keyIssue);
        getDatabase().getReference(path).runTransaction(new Transaction.Handler() {
            @NonNull
            @Override
            public Transaction.Result doTransaction(@NonNull com.google.firebase.database.MutableData mutableData) {
                Issue issue = null;
                try {
                    issue = Issue.fromMutableData(mutableData);
                } catch (Exception e) {
                    LogUtils.logException("MessageNetworking", e);
                }
                // An absent or unparseable issue ends the transaction with the data unchanged
                // instead of aborting it.
                if (issue == null)
                    return Transaction.success(mutableData);

                if (issue.getCount() > limitCount) {
                    issue.setCount(0);
                    if (issue.getLastMessage() != null && "client".equalsIgnoreCase(issue.getLastMessage().getRol())) {
                        issue.getLastMessage().setStatusReaded(true);
                    }
                    mutableData.setValue(issue);
                }
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(com.google.firebase.database.DatabaseError databaseError, boolean committed, com.google.firebase.database.DataSnapshot currentData) {
                Log.d("MessageNetworking", "postTransaction:onComplete:" + databaseError);
            }
        });
    }

    // Unlike resetClientIssueCount, this clamps count to limitCount instead of 0 and flags an
    // admin-authored last message read. With limitCount 2, a count of 5 becomes 2 and a count of 2
    // is left alone.
    public void setAdminIssueCount(final String rawUserId, final String issueId, final int limitCount) {
        String path = "personal/".concat(TextHelper.dotToPercent(rawUserId)).concat("/issues/").concat(issueId);
        getDatabase().getReference(path).runTransaction(new Transaction.Handler() {
            @NonNull
            @Override
            public Transaction.Result doTransaction(@NonNull com.google.firebase.database.MutableData mutableData) {
                Issue issue = null;
                try {
                    issue = Issue.fromMutableData(mutableData);
                } catch (Exception e) {
                    LogUtils.logException("MessageNetworking", e);
                }
                if (issue == null) {
                    return Transaction.success(mutableData);
                }

                if (issue.getCount() > limitCount) {
                    issue.setCount(limitCount);
                    if (issue.getLastMessage() != null && "admin".equalsIgnoreCase(issue.getLastMessage().getRol())) {
                        issue.getLastMessage().setStatusReaded(true);
                    }
                    mutableData.setValue(issue);
                }
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(com.google.firebase.database.DatabaseError databaseError, boolean committed, com.google.firebase.database.DataSnapshot currentData) {
                Log.d("MessageNetworking", "postTransaction:onComplete:" + databaseError);
            }
        });
    }

    private enum MessageStatus {
        Received,
        Readed
    }

    private interface MessageCallback {

    }
}
