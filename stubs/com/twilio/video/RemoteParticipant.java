package com.twilio.video;

/**
 * Replacement of Twilio Video's RemoteParticipant, written for this app: another side of a room
 * (its media are not carried by the stand-in).
 */
public class RemoteParticipant {
    private final String identity;
    private final String sid;

    RemoteParticipant(String identity, String sid) {
        this.identity = identity;
        this.sid = sid;
    }

    public String getIdentity() {
        return identity;
    }

    public String getSid() {
        return sid;
    }
}
