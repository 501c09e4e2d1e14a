/*
 * Gson-mapped server error with type, message, message_es and param; empty tests all four at once
 * through StringUtils.isAllBlank, and getErrorMessage picks the text to show.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import app.util.StringUtils;

public class Error {

    @SerializedName("type")
    public String type;

    @SerializedName("message")
    public String message;

    @SerializedName("message_es")
    public String message_es;

    @SerializedName("param")
    public String param;

    public boolean empty() {
        return StringUtils.isAllBlank(type, message, message_es, param);
    }

    public String getErrorMessage() {
        // Prefers message_es, then message, and falls back to toString, so with both messages
        // empty it yields a dump such as Error{type='card', message='null', message_es='null',
        // param='null'}.
        String errorMessage;
        if (!StringUtils.isEmpty2(message_es)) {
            errorMessage = message_es;
        } else if (!StringUtils.isEmpty2(message)) {
            errorMessage = message;
        } else {
            errorMessage = this.toString();
        }
        return errorMessage;
    }

    @Override
    public String toString() {
        return "Error{" +
                "type='" + type + '\'' +
                ", message='" + message + '\'' +
                ", message_es='" + message_es + '\'' +
                ", param='" + param + '\'' +
                '}';
    }
}
