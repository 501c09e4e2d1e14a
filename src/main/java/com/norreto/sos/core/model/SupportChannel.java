/*
 * Gson-mapped serializable pair of channel and sub-channel names whose toString joins them with a
 * hyphen, so "chat" and "es" give "chat-es".
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SupportChannel implements Serializable {

    @SerializedName("channel")
    public String channel;

    @SerializedName("sub_channel")
    public String sub_channel;

    @Override
    public String toString() {
        return channel+"-"+sub_channel;
    }
}
