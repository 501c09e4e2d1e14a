/*
 * Process-wide entry point of the chat: it holds the ChatConfig and opens support rooms. init must
 * run before getInstance or getConfig, which throw otherwise. openExistingAsync gathers device,
 * profile and naming data, hands them to IssueSender, and returns a one-slot queue that the
 * callback fills with the outcome. openExisting fetches the user's issue count and blocks on that
 * queue; when the room opened, it sends an optional first message.
 */
package app.ids;

import android.provider.Settings;

import com.norreto.sos.core.model.User;
import com.braranex.www.chat.model.Issue;
import com.braranex.www.chat.model.Message;

import app.audio.player.TextHelper;
import app.audio.prefs.IssueSender;
import app.chat.data.IssueNetworking2;
import app.chat.data.MessageNetworking;
import app.chat.data.PresenceManager;
import app.common.util.KeyedValue;
import app.common.util.LogUtils;
import app.core.CoreApplication;
import app.sos.chat.config.ChatConfig;
import app.util.CoreUtils;
import app.util.StringUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

public class SosChat {

    public interface CountsCallback {
        void onCounts(Integer[] counts);
    }

    private static SosChat instance;

    private ChatConfig config;

    public SosChat(ChatConfig config) {
        this.config = config;
    }

    public boolean isChatEnabled() {
        // init accepts a null config, and it shows up only here as a disabled chat; getConfig then
        // returns null.
        return config != null;
    }

    /** Caption the image editor starts with: none, the user writes it. */
    public String getEditorText() {
        return null;
    }

    /** Brush color of the image editor: a color resource, the app's primary color. */
    public int getEditorStyle() {
        return AppColors.colorPrimary;
    }

    /** Theme of the image editor: 0 keeps the activity's own theme. */
    public int getEditorTheme() {
        return 0;
    }

    /** Background image of the client's chat: 0, no image (the layout's background shows). */
    public int getBackgroundResource() {
        return 0;
    }

    public static ChatConfig getConfig() {
        return getInstance().config;
    }

    public static SosChat getInstance() {
        if (instance == null) {
            throw new RuntimeException("SOSChat was not initialized");
        }
        return instance;
    }

    private static Map<String, String> buildProfileData(User user) {
        // Writes into the user's own datos_perfil map and returns it, so the User object is
        // changed too. A negative pack count is stored as null under "consultas_restantes", and a
        // count of 3 is stored as "3".
        Map<String, String> profileData = user.datos_perfil;
        profileData.put("fecha_registro", " ??? ");
        profileData.put("es_premium", Boolean.toString(user.isPremium()));
        int cc = user.getIssuesPackCount();
        profileData.put("consultas_restantes", cc < 0 ? null : Integer.toString(cc));
        return user.datos_perfil;
    }

    public static void init(ChatConfig config) {
        // Replaces any earlier instance; later getInstance and getConfig calls see only the new
        // one.
        instance = new SosChat(config);
    }

    public static KeyedValue<Issue> openExisting(
            CoreApplication sosCoreApp,
            User user,
            String channel,
            String subchannel,
            String title,
            String keyContact,
            String keyIssue,
            String messageToSend) throws InterruptedException {

        LogUtils.logInfo("SOSChat", "openExisting: { sosCoreApp: " + sosCoreApp
                + ", user: " + user
                + ", channel: " + channel
                + ", subChannel: " + subchannel
                + ", title: " + title
                + ", roomId: " + keyContact
                + ", keyIssue: " + keyIssue
                + ", messageToSend: " + messageToSend
                + " }");

        KeyedValue<Issue> keyedValue;
        String email = TextHelper.dotToPercent(user.email);
        ArrayBlockingQueue queue = IssueNetworking2.getIssueCount(email);
        // The count is used only if it is already queued: an empty queue gives 0 without waiting,
        // otherwise take() returns the queued IssueCount.
        int cc = queue.size() > 0 ? ((IssueNetworking2.IssueCount) queue.take()).count : 0;
        // take() blocks the caller until the callback in openExistingAsync offers a result, for
        // success or failure, which is why this method declares InterruptedException.
        keyedValue = openExistingAsync(sosCoreApp, user, channel, subchannel, title, keyContact, keyIssue, cc, null, null).take();
        // The optional message is sent only when the room opened, and only when
        // StringUtils.isEmpty2 does not flag the text.
        if (keyedValue.isValid() && !StringUtils.isEmpty2(messageToSend)) {
            String fullName = user.getFullName();
            Message message = new Message(messageToSend, "text", email, fullName, Boolean.FALSE, "client");
            MessageNetworking.getInstance().sendMessage(null, keyIssue, email, email, message);
        }
        return keyedValue;
    }

    public static ArrayBlockingQueue<KeyedValue<Issue>> openExistingAsync(
            CoreApplication sosCoreApp,
            User user,
            String channel,
            String subchannel,
            String title,
            String keyContact,
            String keyIssue,
            int cc,
            Integer recom_tuts_result_count,
            Integer recom_atc_result_count) {

        LogUtils.logInfo("SOSChat", "openExisting: { sosCoreApp: " + sosCoreApp
                + ", user: " + user
                + ", channel: " + channel
                + ", subChannel: " + subchannel
                + ", title: " + title
                + ", roomId: " + keyContact
                + ", keyIssue: " + keyIssue
                + ", issuesCount: " + cc
                + ", tutorialCount: " + recom_tuts_result_count
                + ", atcCount: " + recom_atc_result_count
                + " }");

        // The ANDROID_ID and the converted email are recorded with PresenceManager before the
        // issue is sent.
        String android_id = Settings.Secure.getString(sosCoreApp.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Capacity 1 holds the single outcome, and offer never blocks.
        ArrayBlockingQueue<KeyedValue<Issue>> queue = new ArrayBlockingQueue<>(1);
        // Profile data comes from the repository cookie's user, while the email, id and name below
        // come from the user argument.
        Map<String, String> profileData = buildProfileData(sosCoreApp.getRepository().getCookie().user);
        String key_email = TextHelper.dotToPercent(user.email);
        PresenceManager.getInstance().setDeviceTimestamp(key_email, android_id);
        String channelKey = channel.concat("-").concat(subchannel);
        // For user.id 42, channel "pay", subchannel "card" and title "Help", topic is
        // "42/pay-card/Help". When CoreUtils.hasEmptyValue flags keyContact, it becomes
        // "42/channel/pay-card".
        String topic = user.id + "/" + channelKey + "/" + title;
        if (CoreUtils.hasEmptyValue(keyContact)) {
            keyContact = user.id + "/channel/" + channelKey;
        }
        IssueSender.getInstance().sendIssue(
                keyIssue,
                user.getFullName(),
                key_email,
                topic,
                user.id,
                keyContact,
                channel,
                subchannel,
                cc,
                recom_tuts_result_count,
                recom_atc_result_count,
                profileData,
                new IssueNetworking2.OpenRoomCallback() {
                    @Override
                    public void onResult(String keyIssue, Issue issue) {
                        // This keyIssue comes from the callback and shadows the method parameter.
                        LogUtils.logInfo("SOSChat", "openExisting.success: { keyIssue: " + keyIssue + ", issue: " + issue + " }");
                        queue.offer(new KeyedValue(keyIssue, issue));
                    }

                    @Override
                    public void onFailure() {
                        LogUtils.logInfo("SOSChat", "openExisting.error");
                        // An empty KeyedValue still fills the queue, so a waiting take() returns.
                        // Takers tell the two outcomes apart with isValid, as openExisting does.
                        queue.offer(new KeyedValue());
                    }
                }
        );

        return queue;
    }

}
