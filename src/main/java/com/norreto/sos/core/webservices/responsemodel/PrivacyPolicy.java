/*
 * Gson-mapped privacy policy document: a title, the update date as plain text, and the content.
 */
package com.norreto.sos.core.webservices.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrivacyPolicy implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("update_date")
    public String update_date;

    @SerializedName("content")
    public String content;
}
