/*
 * Exposes single Issue records from the realtime database as LiveData, read either from a shared
 * preview area keyed only by issue id or from a per-chat personal area keyed by chat id and issue
 * id. Each getter marks its location keepSynced, builds a GenericTypeIndicator for Issue and hands
 * both to FirebaseLiveData.
 */
package app.chat.data;

import androidx.lifecycle.LiveData;

import com.google.firebase.database.GenericTypeIndicator;
import com.braranex.www.chat.model.Issue;

import app.audio.player.TextHelper;
import app.data.firebase.FirebaseLiveData;

public class IssueRepository extends DatabaseBase {


    public static LiveData<Issue> getPreviewIssue(String issueId){

        com.google.firebase.database.Query issueRef = DatabaseBase.getDatabase()
                .getReference("preview/issues/")
                .child(
                    issueId
                );
        // keepSynced keeps this node in the local cache even while no observer is attached, so a
        // later observer can start from cached data.
        issueRef.keepSynced(true);

        GenericTypeIndicator<Issue> t = new GenericTypeIndicator<Issue>() { };

        return new FirebaseLiveData<>(issueRef, t);
    }

    public static LiveData<Issue> getUserIssue(String chatId, String issueId){
        String path = "personal/".concat(
                TextHelper.dotToPercent(
                        chatId
                )
        ).concat("/issues");
        com.google.firebase.database.DatabaseReference issuesRef = DatabaseBase.getDatabase().getReference(path);
        // The whole issues list of the chat is kept synced as well as the single child below, so
        // the chat's other issues are cached too.
        issuesRef.keepSynced(true);

        com.google.firebase.database.Query issueRef = issuesRef.child(issueId);
        issueRef.keepSynced(true);

        GenericTypeIndicator<Issue> t = new GenericTypeIndicator<Issue>() { };

        return new FirebaseLiveData<>(issueRef, t);
    }

}
