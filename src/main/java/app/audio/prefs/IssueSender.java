/*
 * Eagerly created singleton that turns the fields of a support request into an Issue and passes
 * it, with the callback, to IssueNetworking2.openRoom. The outcome arrives only through that
 * callback.
 */
package app.audio.prefs;

import com.braranex.www.chat.model.Issue;

import app.chat.data.IssueNetworking2;

import java.util.Map;

public class IssueSender {

    private static IssueSender INSTANCE = new IssueSender();

    private IssueSender() { }

    public static IssueSender getInstance() {
        return INSTANCE;
    }

    public void sendIssue(
            String keyIssue,
            String username,
            String key_email,
            String topic,
            long userId,
            String keyContact,
            String category,
            String subcategory,
            int cc,
            Integer recom_tuts_result_count,
            Integer recom_atc_result_count,
            Map<String, String> profileData,
            IssueNetworking2.OpenRoomCallback callback
    ) {
        // Joins category and subcategory with a hyphen: "billing" and "refund" give
        // "billing-refund", the same form SosChat builds as channelKey.
        String subchannel = category + "-" + subcategory;
        // key_email is passed as openRoom's second argument and twice inside the Issue. The
        // literals 0, null and true are the same for every issue sent here.
        IssueNetworking2.openRoom(
                keyIssue,
                key_email,
                new Issue(
                        cc,
                        topic,
                        key_email,
                        0,
                        null,
                        true,
                        username,
                        key_email,
                        userId,
                        keyContact,
                        subchannel,
                        category,
                        subcategory,
                        recom_tuts_result_count,
                        recom_atc_result_count,
                        profileData
                ),
                callback
        );
    }
}
