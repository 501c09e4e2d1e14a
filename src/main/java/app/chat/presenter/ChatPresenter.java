/*
 * Presenter for the issue list screen: it picks the room source by role, turns each Issue into a
 * ChatMessage2 and hands the resulting list to IssuesFragment. Admins see channel queries or a uid
 * filter through IssueNetworking; other roles see roomRepository.observeIssues(uid). Between
 * startListening and stopListening it is registered on the event bus, which feeds it avatar
 * results and room taps, and it switches presence on and off through PresenceManager. role, uid,
 * filteredChannels, filterKey and the shared content must be set through the setters before
 * loadRooms, because they are read only then.
 */
package app.chat.presenter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.ids.SosChat;
import app.audio.bus.BusProvider;
import app.audio.player.EventBusProvider;
import app.audio.player.TextHelper;
import app.chat.data.IssueNetworking;
import app.chat.data.IssueNetworking2;
import app.chat.data.KeepOnlineHelper;
import app.chat.data.PresenceManager;
import app.model.chat.ChatChannel;
import app.model.chat.ChatMessage2;

import com.braranex.www.chat.mvp.view.adapter.RoomChatAdapter;
import com.braranex.www.chat.mvp.view.fragment.IssuesFragment;
import com.braranex.www.chat.model.Issue;
import com.braranex.www.chat.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatPresenter implements BusProvider {
    private IssueNetworking2 roomRepository = new IssueNetworking2();
    /**
     * Creating it runs the DatabaseBase constructor, which reconnects the shared database.
     */
    private IssueNetworking networking = new IssueNetworking();
    /**
     * Set true by startListening and false when a room is tapped; stopListening goes offline only
     * when it is true or the call is forced, so opening a chat keeps presence online.
     */
    private boolean needsRefresh = true;
    /**
     * Used only on the non-admin path; one instance, roomObserver, is reused for each
     * subscription.
     */
    private static final class RoomObserver implements Observer<Map<String, Issue>> {
        public ChatPresenter presenter;
        public RoomObserver(ChatPresenter presenter) {
            this.presenter = presenter;
        }
        @Override
        public void onChanged(Map<String, Issue> issueMap) {
            presenter.publishRooms(issueMap);
        }
    }
    private final RoomObserver roomObserver = new RoomObserver(this);
    /**
     * The LiveData currently observed; its observers owned by the view are removed before it is
     * replaced, so older queries stop updating the list.
     */
    private LiveData<Map<String, Issue>> roomsLiveData = null;
    // -----------------------------------------------------------------------------------------------------------
    private KeepOnlineHelper viewUpdater;
    private IssuesFragment view;
    private String sharedText;
    private ArrayList<Uri> sharedImageUris;
    private ArrayList<Uri> sharedFileUris;
    private ChatChannel[] channels;
    /**
     * Only filteredChannels drives the channel queries; channels is just stored and returned.
     */
    private ChatChannel[] filteredChannels;
    /**
     * Null or empty selects the channel queries; any other value selects the uid query.
     */
    private String filterKey;
    private String uid;
    private String role;

    public ChatPresenter(Context context, IssuesFragment view) {
        this.viewUpdater = new KeepOnlineHelper(view);
        this.view = view;
    }

    /**
     * Returns null, so publishRooms skips the issue, when roomId, email or uid is blank. A missing
     * timestamp becomes 0L. A timestamp of a type other than Long throws ClassCastException, which
     * publishRooms catches, dropping only that room.
     */
    private ChatMessage2 toRoom(String key, Issue issue) {
        com.google.firebase.crashlytics.FirebaseCrashlytics crashlytics = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance();
        if (TextHelper.anyBlank(issue.getRoomId(), issue.getEmail(), issue.getUid())) {
            String msg = "Sala: " + key + " sin información, generada desde servidor, se descarta";
            Log.d("MainChatPresenter", msg);
            crashlytics.log("3/MainChatPresenter: " + msg);
            return null;
        }
        crashlytics.log("3/MainChatPresenter: getRoomFromIssue, Issue: " + issue);

        String userName = null;
        String message = "";
        String messageType = null;
        Message lastMessage = issue.getLastMessage();
        if (lastMessage != null) {
            userName = lastMessage.getUsername();
            message = TextHelper.trimOrEmpty(lastMessage.getMessage());
            messageType = lastMessage.getType();
        }
        Long lastUpdateTimestamp = (Long) issue.getLastUpdateTimestamp();
        if (lastUpdateTimestamp == null) {
            crashlytics.log(String.valueOf(new RuntimeException("lastUpdateTimestamp is null on issue: " + key)));
            lastUpdateTimestamp = 0L;
        }
        // The ChatMessage2 flag receives the negated issue status.
        ChatMessage2 room = new ChatMessage2(issue, key, issue.getIssueName(), userName, message, messageType, issue.getCount(), lastUpdateTimestamp, !issue.getStatus(), issue.getUsername(), issue.getUid(), issue.getRoomId(), issue.getPinned());

        // On a cache miss this returns null and starts a background load; the room is listed
        // without a local path and refreshed later through AvatarEvent.
        String avatarUrl = AvatarResolver.resolve(room, role);
        // The "default" marker means no avatar was found, so it is not stored as a path.
        if (!AvatarResolver.defaultAvatar.equals(avatarUrl) && !TextHelper.anyBlank(avatarUrl)) {
            room.setLocalPath(avatarUrl);
        }
        return room;
    }

    // -----------------------------------------------------------------------------------------------------------
    public static class AvatarResolver {
        /**
         * Stored in the cache when a load returns blank, so that user is not fetched again.
         */
        public static String defaultAvatar = "default";
        // cache de user name > url avatar
        private static Map<String, String> avatarCache = new HashMap<>();
        /**
         * Marks loads in progress, so repeated list rebuilds start only one loadAvatar per user.
         */
        private static ConcurrentHashMap<String, Boolean> fetchingKeys = new ConcurrentHashMap<>();
        public static String resolve(ChatMessage2 room, String role){
            // The media URL and file name are the same values roomSelected passes as key.room.id
            // and key.id.uid.
            String key = room.getMediaUrl();
            String userKey = room.getFileName();
            return resolveAvatar(key, userKey, role);
        }
        /**
         * Tries the config's resolveLabel(key) first; exceptions there are printed and treated as
         * no result. Falls back to the user avatar when that gives nothing, or for the admin role
         * whenever the config's isValid(key) holds.
         */
        public static String resolveAvatar(String key, String userKey, String role){
            String localPath = null;
            if (!TextHelper.anyBlank(key)) {
                try {
                    localPath = SosChat.getConfig().resolveLabel(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (TextHelper.anyBlank(localPath) || ("admin".equals(role) && SosChat.getConfig().isValid(key))){
                return lookupAvatar(userKey);
            }
            return localPath;
        }

        /**
         * Returns the cached value, which may be the default marker, or null on a miss. A miss
         * starts at most one load at a time per user.
         */
        public static String lookupAvatar(String userKey) {
            String localPath = null;
            if (!TextHelper.anyBlank(userKey)) {
                localPath = avatarCache.get(userKey);
                if (TextHelper.anyBlank(localPath) && !fetchingKeys.containsKey(userKey)) {
                    fetchingKeys.put(userKey, true);
                    IssueNetworking2.loadAvatar(userKey, new IssueNetworking2.AvatarCallback() {
                        @Override
                        public void onAvatar(String key, String data) {
                            if (TextHelper.anyBlank(data)) {
                                data = defaultAvatar;
                            }
                            // The cache entry uses the key reported by the callback, while the
                            // event and the in-progress mark use userKey.
                            avatarCache.put(key, data);

                            EventBusProvider.getBus().post(new AvatarEvent(userKey, data));
                            fetchingKeys.remove(userKey);
                        }
                    });
                }
            }
            return localPath;
        }
    }

    /**
     * Posted through EventBusProvider once an avatar load finishes; avatar() handles it on the
     * main thread.
     */
    public static class AvatarEvent {
        public String userId, avatarUrl;
        public AvatarEvent(String userId, String avatarUrl) {
            this.userId = userId;
            this.avatarUrl = avatarUrl;
        }
    }

    /**
     * True if there is non-empty text, a non-empty image list or a non-empty file list.
     */
    public boolean hasSharedContent() {
        return !CoreUtils.hasEmptyValue(sharedText) ||
                ((sharedImageUris != null) && !sharedImageUris.isEmpty()) ||
                ((sharedFileUris != null) && !sharedFileUris.isEmpty());
    }

    /**
     * Observers are bound to the view's lifecycle, so updates stop when the view is destroyed.
     * Both branches differ only in the source query.
     */
    private void subscribeRooms() {
        if (roomsLiveData != null) roomsLiveData.removeObservers(view);
        if (CoreUtils.hasEmptyValue(filterKey)) {
            roomsLiveData = networking.observeRoomsForChannels(filteredChannels);
            roomsLiveData.observe(view, new Observer<Map<String, Issue>>() {
                @Override
                public void onChanged(Map<String, Issue> stringIssueMap) {
                    publishRooms(stringIssueMap);
                }
            });
        } else {
            roomsLiveData = networking.observeRoomsForUid(filterKey);
            roomsLiveData.observe(view, new Observer<Map<String, Issue>>() {
                @Override
                public void onChanged(Map<String, Issue> stringIssueMap) {
                    publishRooms(stringIssueMap);
                }
            });
        }
    }

    /**
     * A null map yields an empty list, which clears the view. While shared content is pending,
     * only rooms whose isUploaded() is false are listed, the same rooms roomSelected will act on.
     * Order follows map iteration; no sorting is done here.
     */
    private void publishRooms(Map<String, Issue> issueMap) {
        List<ChatMessage2> rooms;
        if (issueMap == null) {
            rooms = Collections.emptyList();
        } else {
            rooms = new ArrayList<>(issueMap.size());
            for (Map.Entry<String, Issue> entry : issueMap.entrySet()) {
                try {
                    ChatMessage2 chatMessage2 = toRoom(entry.getKey(), entry.getValue());
                    if (chatMessage2 != null) {
                        if (!hasSharedContent() || !chatMessage2.isUploaded()) {
                            // ocultar salas con sharedContext
                            rooms.add(chatMessage2);
                        }
                    }
                } catch (Exception e) {
                    // One bad issue is logged and skipped; the rest of the list is still
                    // published.
                    LogUtils.logExceptionMessage("MainChatPresenter", e);
                }
            }
        }
        view.updateRooms(rooms);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void avatar(AvatarEvent avatarEvent) {
        // Refreshes rows matching the user id with the new avatar, which is the default marker
        // when none was found.
        view.refreshRoom(avatarEvent.userId, avatarEvent.avatarUrl);
    }

    public ChatChannel[] getFilteredChannels() {
        return filteredChannels;
    }
    public ChatChannel[] getChannels() {
        return channels;
    }
    public String getFilterKey() {
        return filterKey;
    }
    public void onRoomUpdate(String roomName) {
    }
    // -----------------------
    public void setFilteredChannels(ChatChannel[] filteredChannels) {
        this.filteredChannels = filteredChannels;
    }
    public void setChannels(ChatChannel[] channels) {
        this.channels = channels;
    }
    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public void setRole(String role) {
        this.role = role;
    }
    public void setSharedFileUris(ArrayList<Uri> sharedFileUris) {
        this.sharedFileUris = sharedFileUris;
    }
    public void setSharedImageUris(ArrayList<Uri> sharedImageUris) {
        this.sharedImageUris = sharedImageUris;
    }
    public void setSharedText(String sharedText) {
        this.sharedText = sharedText;
    }
    // -----------------------

    public void loadRoomsByFilter(String channelPath) {
        // Admin only: filterKey is replaced before subscribing, and an empty path switches back to
        // the channel queries. Other roles get a logged exception and no change.
        if ("admin".equals(role)) {
            filterKey = channelPath;
            subscribeRooms();
        } else {
            LogUtils.logExceptionMessage("MainChatPresenter", new RuntimeException("loadClientRooms with rol: " + role));
        }
    }
    public void loadRooms() {
        // Admins reuse the current filterKey; other roles observe their own issues by uid.
        if ("admin".equals(role)) {
            subscribeRooms();
        } else {
            if (roomsLiveData != null) roomsLiveData.removeObservers(view);
            roomsLiveData = roomRepository.observeIssues(uid);
            roomsLiveData.observe(view, roomObserver);
        }
    }
    // ---------------------------------------------- view:

    public void startListening() {
        // The presence callback switches viewUpdater on or off with the connection state.
        bus.register(this);
        PresenceManager.getInstance().goOnline(uid, new PresenceManager.ConnectionCallback() {
            @Override
            public void onChanged(boolean connected) {
                viewUpdater.setActive(connected);
            }
        });
        needsRefresh = true;
    }
    /**
     * Unregisters from the bus, stops viewUpdater and goes offline unless a room was just tapped.
     * Example: tap a room, needsRefresh becomes false, and stopListening(false) keeps presence
     * online.
     */
    public void stopListening(boolean forzar) {
        bus.unregister(this);
        viewUpdater.setActive(false);

        if (forzar || needsRefresh) {
            PresenceManager.getInstance().goOffline();
        }
    }

    public void clearSharedContent() {
        sharedText = null;
        sharedImageUris = null;
        sharedFileUris = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void roomSelected(RoomChatAdapter.RoomHolder roomSelected) {
        String displayName = TextHelper.lastSegment(roomSelected.getRoom().getMessage());
        Bundle args = new Bundle();
        args.putString("key.rol", role);
        args.putString("key.id.uid", roomSelected.getRoom().getFileName());
        args.putString("key.id.issue", roomSelected.getRoom().getKey());
        args.putString("key.room.id", roomSelected.getRoom().getMediaUrl());
        args.putString("key.name.room.title", displayName);
        args.putString("key.channel", roomSelected.getRoom().getIssue().getSupportChannels());

        // Cleared before any dialog or navigation, so the next stopListening keeps presence
        // online.
        needsRefresh = false;
        if (!CoreUtils.hasEmptyValue(sharedText)) {
            if (!roomSelected.getRoom().isUploaded()) {
                args.putString("arg_shared_text", sharedText);
                String htmlMessage = "¿Compartir con <b>" + displayName + "</b>?";
                view.showShareDialog("Compartir", htmlMessage, args);
            }
        } else if ((sharedImageUris != null) && (!sharedImageUris.isEmpty())) {
            if (!roomSelected.getRoom().isUploaded()) {
                args.putParcelableArrayList("arg_shared_image_uris_array", sharedImageUris);
                view.showShareImagesDialog(displayName, roomSelected.getRoom().getUsername(), args, sharedImageUris.size());
            }
        } else if ((sharedFileUris != null) && (!sharedFileUris.isEmpty())) {
            if (!roomSelected.getRoom().isUploaded()) {
                args.putParcelableArrayList("arg_shared_file_uris_array", sharedFileUris);
                view.showShareFilesDialog(displayName, roomSelected.getRoom().getUsername(), args, sharedFileUris.size());
            }
        } else {
            view.openChat(args);
        }
    }


}
