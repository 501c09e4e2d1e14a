package app.chat.data;

import androidx.lifecycle.LiveData;

import com.google.firebase.database.i_2;
import com.braranex.www.chat.model.Issue;

import app.audio.player.TextHelper;
import app.data.firebase.FirebaseLiveData;

public class IssueRepository extends DatabaseBase {


    /**
     * issueId is used as given, without dotToPercent.
     */
    public static LiveData<Issue> getPreviewIssue(String issueId){

        com.google.firebase.database.o_2 issueRef = DatabaseBase.getDatabase()
                .h("preview/issues/")
                .x(
                    issueId
                );
        issueRef.l(true);

        // The empty anonymous subclass keeps Issue as its type argument at runtime, which erasure
        // would drop from a plain instance.
        i_2<Issue> t = new i_2<Issue>() { };

        return new FirebaseLiveData<>(issueRef, t);
    }

    /**
     * Only chatId goes through dotToPercent; issueId is appended as given.
     */
    public static LiveData<Issue> getUserIssue(String chatId, String issueId){
        String path = "personal/".concat(
                TextHelper.dotToPercent(
                        chatId
                )
        ).concat("/issues");
        com.google.firebase.database.e_2 issuesRef = DatabaseBase.getDatabase().h(path);
        issuesRef.l(true);

        com.google.firebase.database.o_2 issueRef = issuesRef.x(issueId);
        issueRef.l(true);

        i_2<Issue> t = new i_2<Issue>() { };

        return new FirebaseLiveData<>(issueRef, t);
    }

}
