package com.jalsavex.twilio.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.twilio.video.CameraCapturer;
import com.twilio.video.ConnectOptions;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;

import java.util.Collections;

/**
 * Keeps the Twilio room of a video call and the local camera and microphone tracks, so the call
 * outlives the screen's recreation. Started by the call controllers, bound by the video fragment.
 */
public class TwilioService extends Service {

    private final LocalBinder binder = new LocalBinder();
    private boolean isAdmin;
    private Room room;
    private LocalAudioTrack localAudioTrack;
    private LocalVideoTrack localVideoTrack;
    private Room.Listener roomListener;

    public static Intent createStartIntent(Context context, boolean isAdmin) {
        Intent intent = new Intent(context, TwilioService.class);
        intent.putExtra("is_admin", isAdmin);
        return intent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            isAdmin = intent.getBooleanExtra("is_admin", false);
        }
        // 2 is START_NOT_STICKY: a killed call is not restarted without its token.
        return 2;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        binder.leaveRoom();
        if (localVideoTrack != null) {
            localVideoTrack.release();
            localVideoTrack = null;
        }
        if (localAudioTrack != null) {
            localAudioTrack.release();
            localAudioTrack = null;
        }
        super.onDestroy();
    }

    /**
     * Hands every room event to the listener the bound screen set, and forgets the room once it is
     * left or could not be joined.
     */
    private final Room.Listener serviceRoomListener = new Room.Listener() {
        @Override
        public void onConnected(Room connectedRoom) {
            Log.d("TwilioService", "onConnected: " + connectedRoom.getName() + " admin: " + isAdmin);
            if (roomListener != null) roomListener.onConnected(connectedRoom);
        }

        @Override
        public void onConnectFailure(Room failedRoom, TwilioException twilioException) {
            if (room == failedRoom) room = null;
            if (roomListener != null) roomListener.onConnectFailure(failedRoom, twilioException);
        }

        @Override
        public void onDisconnected(Room leftRoom, TwilioException twilioException) {
            if (room == leftRoom) room = null;
            if (roomListener != null) roomListener.onDisconnected(leftRoom, twilioException);
        }

        @Override
        public void onParticipantConnected(Room inRoom, RemoteParticipant remoteParticipant) {
            if (roomListener != null) roomListener.onParticipantConnected(inRoom, remoteParticipant);
        }

        @Override
        public void onParticipantDisconnected(Room inRoom, RemoteParticipant remoteParticipant) {
            if (roomListener != null) roomListener.onParticipantDisconnected(inRoom, remoteParticipant);
        }
    };

    public class LocalBinder extends Binder {

        /**
         * Joins the room named after the issue with the token the backend minted for this side,
         * publishing the camera and microphone tracks that startCamera made.
         */
        public void connectRoom(String token, String roomName) {
            if (room != null) {
                return;
            }
            startCamera();
            ConnectOptions.Builder builder = new ConnectOptions.Builder(token).roomName(roomName);
            if (localAudioTrack != null) builder.audioTracks(Collections.singletonList(localAudioTrack));
            if (localVideoTrack != null) builder.videoTracks(Collections.singletonList(localVideoTrack));
            room = Video.connect(TwilioService.this, builder.build(), serviceRoomListener);
        }

        /** Leaves the room, if any; the call is over, so the service stops once it is unbound. */
        public void leaveRoom() {
            if (room != null) {
                room.disconnect();
            }
            stopSelf();
        }

        /** Null unless a room was joined and not yet left. */
        public Room getRoom() {
            return room;
        }

        /** Creates the camera (front) and microphone tracks once the permissions are granted. */
        public void startCamera() {
            if (localAudioTrack == null) {
                localAudioTrack = LocalAudioTrack.create(TwilioService.this, true);
            }
            if (localVideoTrack == null) {
                localVideoTrack = LocalVideoTrack.create(TwilioService.this, true,
                        new CameraCapturer(TwilioService.this, CameraCapturer.CameraSource.FRONT_CAMERA));
            }
        }

        public LocalVideoTrack getLocalVideoTrack() {
            return localVideoTrack;
        }

        public void setRoomListener(Room.Listener listener) {
            roomListener = listener;
        }
    }
}
