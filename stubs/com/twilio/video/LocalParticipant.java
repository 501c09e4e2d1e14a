package com.twilio.video;

/**
 * Replacement of Twilio Video's LocalParticipant, written for this app: this side of a room.
 */
public class LocalParticipant {
    private final String identity;
    private final String sid;

    LocalParticipant(String identity, String sid) {
        this.identity = identity;
        this.sid = sid;
    }

    public String getIdentity() {
        return identity;
    }

    public String getSid() {
        return sid;
    }

    RemoteParticipant asRemote() {
        return new RemoteParticipant(identity, sid);
    }
}
