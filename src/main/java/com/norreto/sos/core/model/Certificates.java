/*
 * Gson-mapped certificates reply: a state string, a hash code, an error given as plain text and
 * the list of CertificateFile entries.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Certificates {

    @SerializedName("state")
    public String state;

    @SerializedName("hash_code")
    public String hash_code;

    @SerializedName("error")
    public String error;

    @SerializedName("certificates")
    public List<CertificateFile> certificates;

}
