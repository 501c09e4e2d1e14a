/*
 * Gson-mapped reply to closing an issue, holding a status, a developer message and an error
 * string.
 */
package com.norreto.sos.core.webservices.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CloseIssue implements Serializable {

    @SerializedName("status")
    public String status;

    @SerializedName("developer_message")
    public String developer_message;

    @SerializedName("error")
    public String error;
}
