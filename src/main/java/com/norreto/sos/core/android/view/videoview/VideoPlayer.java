/*
 * Defines what a video view offers: loading a video by id and URL with an optional start position,
 * play, pause and stop, position queries, stop rules and listener registration.
 */
package com.norreto.sos.core.android.view.videoview;

public interface VideoPlayer {

    void pause();
    void play();
    void loadVideo(String videoId, String vimeoUrl, Integer startPositionMs);
    void init();
    int getCurrentPositionMs();
    void setOnInitVideoViewListener(VideoViewInitListener initListener);
    void setStopOnHalf(boolean should);
    void setStopOnPosition(int positionMs);
    void setVideoViewListener(VideoViewListener listener);
    void stop();

}
