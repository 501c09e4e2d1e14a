/*
 * Gson-mapped ticket reply with an error, a status and an issue shaped like
 * RegisterNewIssue.RIssue.
 */
package com.norreto.sos.core.webservices.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceTicketResponse implements Serializable {

    @SerializedName("error")
    public String error;

    @SerializedName("status")
    public String status;

    @SerializedName("issue")
    public RegisterNewIssue.RIssue issue;
}
