/*
 * Gson-mapped reply to registering a support issue: a status, a message for the user, the created
 * issue, an error, and issue pack counters keyed by string.
 */
package com.norreto.sos.core.webservices.responsemodel;

import com.norreto.sos.core.model.User;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class RegisterNewIssue implements Serializable {

    @SerializedName("status")
    public String status;

    @SerializedName("message_for_user")
    public String message_for_user;

    @SerializedName("issue")
    public RIssue issue;

    @SerializedName("error")
    public String error;

    /**
     * Filled from the JSON key counters; each string key maps to one User.IssuePack.
     */
    @SerializedName("counters")
    public Map<String, User.IssuePack> issuesPack;

    /**
     * Summary of a single issue, also reused as the issue type in ServiceTicketResponse.
     */
    public static class RIssue {
        @SerializedName("issue_id")
        public String issue_id;
        @SerializedName("status")
        public String status;
        @SerializedName("time_created")
        public String time_created;
        @SerializedName("client_comments")
        public String client_comments;
        @SerializedName("support_channel")
        public String support_channel;
    }
}
