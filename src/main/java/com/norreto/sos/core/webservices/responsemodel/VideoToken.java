/*
 * Deprecated Gson-mapped reply with separate access tokens for tutor and client, or an error.
 */
package com.norreto.sos.core.webservices.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Deprecated
public class VideoToken implements Serializable {

    @SerializedName("tutor_access_token")
    public String tutor_access_token;

    @SerializedName("client_access_token")
    public String client_access_token;

    @SerializedName("error")
    public String error;
}
