/*
 * Receives playback, page-load, error and fullscreen custom-view events from a video view;
 * onError's flag marks whether the error is fatal.
 */
package com.norreto.sos.core.android.view.videoview;

import android.view.View;

public interface VideoViewListener {

    public void onCustomViewHidden();

    public void onCustomViewShown(View view);

    public void onError(String description, boolean fatal);

    public void onFinished();

    public void onHalfTimeReached();

    public void onPageLoaded();

    public void onPlay();

    public void onReady();

    public void onStopPositionReached();

}
