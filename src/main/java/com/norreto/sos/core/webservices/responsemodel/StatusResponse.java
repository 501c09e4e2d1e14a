/*
 * Gson-mapped generic reply holding only an error string and a status string.
 */
package com.norreto.sos.core.webservices.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatusResponse implements Serializable {

    @SerializedName("error")
    public String error;

    @SerializedName("status")
    public String status;
}
