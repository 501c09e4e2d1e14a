/*
 * String constants for the three videocall events: started, ended and closed.
 */
package com.braranex.www.chat.model;

public class MessageInfo {

    public static final String VIDEOCALL_STARTED = "videocall_started";
    public static final String VIDEOCALL_ENDED = "videocall_ended";

    public static final String VIDEOCALL_CLOSED = "videocall_closed";
}
