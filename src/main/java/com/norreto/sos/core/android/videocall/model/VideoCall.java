/*
 * Plain model of a video call: a status, a cancellation cause, two tokens, a room identifier, and
 * start and end timestamps, all read and written through getters and setters. The status values
 * and the cancellation causes are given as plain string constants. The setters store any string
 * without checking it against those constants. toString prints every field.
 */
package com.norreto.sos.core.android.videocall.model;

import androidx.annotation.NonNull;

public class VideoCall {
    /**
     * Status values stored in status as plain strings; compare them with equals() rather than ==,
     * which would depend on string interning.
     */
    public static final String INVITED_FROM_ADMIN = "INVITED_FROM_ADMIN";
    public static final String ACCEPTED_FROM_CLIENT = "ACCEPTED_FROM_CLIENT";
    public static final String ACCEPTED_FROM_ADMIN = "ACCEPTED_FROM_ADMIN";
    public static final String TOKENS_READY = "TOKENS_READY";
    public static final String CONNECTED = "CONNECTED";
    public static final String FINISHED_BY_CLIENT = "FINISHED_BY_CLIENT";
    public static final String FINISHED_BY_ADMIN = "FINISHED_BY_ADMIN";
    public static final String SESSION_CLOSED = "SESSION_CLOSED";
    public static final String CANCELLED = "CANCELLED";
    public static final String WAITING_CLOSE_SESSION = "WAITING_CLOSE_SESSION";
    /**
     * null until set; any string can be stored here.
     */
    private String status;
    private String keyEmailTutor;
    private String cancelledCause;
    private String clientToken;
    private String adminToken;
    private String roomSid;
    /**
     * Boxed Long, so null means no value has been set, whereas a primitive long would default to
     * 0.
     */
    private Long startTimestamp;
    private Long endTimestamp;

    public String getAdminToken() {
        return adminToken;
    }

    public String getCancelledCause() {
        return cancelledCause;
    }

    public String getClientToken() {
        return clientToken;
    }

    public Long getEndTimestamp() {
        return endTimestamp;
    }

    public String getKeyEmailTutor() {
        return keyEmailTutor;
    }

    public String getRoomSid() {
        return roomSid;
    }

    public Long getStartTimestamp() {
        return startTimestamp;
    }

    public String getStatus() {
        return status;
    }

    public void setAdminToken(String adminToken) {
        this.adminToken = adminToken;
    }

    public void setCancelledCause(String cancelledCause) {
        this.cancelledCause = cancelledCause;
    }

    public void setClientToken(String clientToken) {
        this.clientToken = clientToken;
    }

    public void setEndTimestamp(Long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public void setKeyEmailTutor(String keyEmailTutor) {
        this.keyEmailTutor = keyEmailTutor;
    }

    public void setRoomSid(String roomSid) {
        this.roomSid = roomSid;
    }

    public void setStartTimestamp(Long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists all eight fields in declaration order; strings are shown in single quotes, so a
        // missing roomSid prints as roomSid='null'.
        return "VideoCall{" +
                "status='" + status + '\'' +
                ", keyEmailTutor='" + keyEmailTutor + '\'' +
                ", cancelledCause='" + cancelledCause + '\'' +
                ", clientToken='" + clientToken + '\'' +
                ", adminToken='" + adminToken + '\'' +
                ", roomSid='" + roomSid + '\'' +
                ", startTimestamp=" + startTimestamp +
                ", endTimestamp=" + endTimestamp +
                '}';
    }

    /**
     * Separate set of string constants for the cancellation cause; setCancelledCause does not
     * check values against them.
     */
    public static final class CancelledCause {
        public static final String ADMIN_LEFT = "ADMIN_LEFT";
        public static final String CLIENT_LEFT = "CLIENT_LEFT";
        public static final String ADMIN_ERROR = "ADMIN_ERROR";
        public static final String CLIENT_ERROR = "CLIENT_ERROR";
        public static final String GET_TOKENS_ERROR = "GET_TOKENS_ERROR";
    }
}
