/*
 * Gson-mapped reply to creating a video room: either an error string, or under twilio_grant_tokens
 * a wrapper whose video_call holds the session for the call.
 */
package com.norreto.sos.core.webservices.responsemodel;

import com.norreto.sos.core.model.videocall.VideoCallSession;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateProgrammableVideoRoom implements Serializable {

    @SerializedName("error")
    public String error;

    @SerializedName("twilio_grant_tokens")
    public VideoCall twilio_grant_tokens;

    public static class VideoCall{
        @SerializedName("video_call")
        public VideoCallSession video_call;
    }
}
