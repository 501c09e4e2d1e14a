/*
 * Callback run once a video view finishes its init step.
 */
package com.norreto.sos.core.android.view.videoview;

public interface VideoViewInitListener {

    public void onVideoViewInit();

}
