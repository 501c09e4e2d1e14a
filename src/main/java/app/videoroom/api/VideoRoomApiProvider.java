package app.videoroom.api;

import app.webservices.WebServices;

/**
 * Hands out the one VideoRoomApi built on the app's Retrofit instance.
 */
public class VideoRoomApiProvider {

    private static VideoRoomApi instance;

    /**
     * Created once; the null check inside the lock keeps racing threads from building two.
     */
    public static VideoRoomApi get() {
        if (instance == null) {
            synchronized (VideoRoomApi.class) {
                if (instance == null) {
                    instance = WebServices.getRetrofit().create(VideoRoomApi.class);
                }
            }
        }
        return instance;
    }
}
