/*
 * Gson-mapped answer record holding an id, icon image, description, message content, from and to
 * values and a language, each bound to its JSON key by @SerializedName and Serializable so
 * instances can pass through Java serialization.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Answer implements Serializable {

    public final static String PREMIUM_SCHEDULE = "premium_schedule";

    @SerializedName("id")
    public String id;

    @SerializedName("icon_image")
    public String icon_image;

    @SerializedName("description")
    public String description;

    @SerializedName("message_content")
    public String message_content;

    @SerializedName("from")
    public String from;

    @SerializedName("to")
    public String to;

    @SerializedName("language")
    public String language;
}
