/*
 * Gson-mapped reply with one flag, read from the JSON key viewed_lesson.
 */
package com.norreto.sos.core.webservices.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ViewedTicket implements Serializable {

    @SerializedName("viewed_lesson")
    public boolean viewedLesson;
}
