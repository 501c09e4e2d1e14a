package com.twilio.video;

import android.content.Context;

/**
 * Replacement of Twilio Programmable Video's Video entry point, written for this app: a plain
 * stand-in for a video call with no media. connect() joins a room of this process by its name
 * (see Room); the listener hears of it on the main thread.
 */
public abstract class Video {
    private Video() {
    }

    public static Room connect(Context context, ConnectOptions connectOptions, Room.Listener roomListener) {
        Room room = new Room(connectOptions, roomListener);
        room.connect();
        return room;
    }
}
