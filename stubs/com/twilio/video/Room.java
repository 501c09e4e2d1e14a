package com.twilio.video;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Replacement of Twilio Video's Room, written for this app: a plain stand-in with no media and no
 * server. Rooms live in this process, found by name: whoever connects to a name that others are in
 * sees them as remote participants, and they hear of the newcomer (onParticipantConnected) and of
 * its leaving. A missing access token or room name fails the connection (onConnectFailure). The
 * participant's identity is the token's video grant identity when the token says one.
 */
public class Room {

    public enum State {
        CONNECTING,
        CONNECTED,
        DISCONNECTED
    }

    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException twilioException);

        void onDisconnected(Room room, TwilioException twilioException);

        void onParticipantConnected(Room room, RemoteParticipant remoteParticipant);

        void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant);
    }

    /** The rooms of this process by name, each with the Room objects of its participants. */
    private static final Map<String, List<Room>> ROOMS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ConnectOptions options;
    private final Listener listener;
    private final String name;
    private final LocalParticipant localParticipant;
    private final Map<String, RemoteParticipant> remoteParticipants = new HashMap<>();
    private String sid;
    private State state = State.CONNECTING;

    Room(ConnectOptions options, Listener listener) {
        this.options = options;
        this.listener = listener;
        this.name = options.roomName;
        this.localParticipant = new LocalParticipant(identityOf(options.accessToken), "PA" + newId());
    }

    void connect() {
        if (options.accessToken == null || options.accessToken.isEmpty() || name == null || name.isEmpty()) {
            state = State.DISCONNECTED;
            final TwilioException error = new TwilioException(TwilioException.ACCESS_TOKEN_INVALID_EXCEPTION, "Invalid Access Token");
            MAIN.post(() -> listener.onConnectFailure(this, error));
            return;
        }
        final List<Room> others;
        synchronized (ROOMS) {
            List<Room> members = ROOMS.get(name);
            if (members == null) {
                members = new ArrayList<>();
                ROOMS.put(name, members);
                sid = "RM" + newId();
            } else {
                sid = members.get(0).sid;
            }
            others = new ArrayList<>(members);
            members.add(this);
            state = State.CONNECTED;
            for (Room other : others) {
                remoteParticipants.put(other.localParticipant.getSid(), other.localParticipant.asRemote());
            }
        }
        MAIN.post(() -> {
            listener.onConnected(this);
            for (Room other : others) {
                RemoteParticipant newcomer = localParticipant.asRemote();
                other.remoteParticipants.put(newcomer.getSid(), newcomer);
                other.listener.onParticipantConnected(other, newcomer);
            }
        });
    }

    public String getName() {
        return name;
    }

    public String getSid() {
        return sid;
    }

    public State getState() {
        return state;
    }

    public LocalParticipant getLocalParticipant() {
        return state == State.CONNECTED ? localParticipant : null;
    }

    public List<RemoteParticipant> getRemoteParticipants() {
        return new ArrayList<>(remoteParticipants.values());
    }

    public void disconnect() {
        final List<Room> others;
        synchronized (ROOMS) {
            if (state == State.DISCONNECTED) {
                return;
            }
            state = State.DISCONNECTED;
            List<Room> members = ROOMS.get(name);
            others = new ArrayList<>();
            if (members != null) {
                members.remove(this);
                others.addAll(members);
                if (members.isEmpty()) {
                    ROOMS.remove(name);
                }
            }
        }
        remoteParticipants.clear();
        MAIN.post(() -> {
            listener.onDisconnected(this, null);
            for (Room other : others) {
                RemoteParticipant leaving = other.remoteParticipants.remove(localParticipant.getSid());
                if (leaving != null) {
                    other.listener.onParticipantDisconnected(other, leaving);
                }
            }
        });
    }

    /** The identity of a video access token (a JWT: grants.identity, else sub); a new one when it says none. */
    private static String identityOf(String accessToken) {
        if (accessToken != null) {
            String[] parts = accessToken.split("\\.");
            if (parts.length == 3) {
                try {
                    JSONObject payload = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8"));
                    JSONObject grants = payload.optJSONObject("grants");
                    if (grants != null && grants.optString("identity", "").length() > 0) {
                        return grants.getString("identity");
                    }
                    if (payload.optString("sub", "").length() > 0) {
                        return payload.getString("sub");
                    }
                } catch (Exception e) {
                    // not a readable token: a new identity below
                }
            }
        }
        return "participant-" + newId();
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
