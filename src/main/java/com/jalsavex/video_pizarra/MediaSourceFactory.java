/*
 * Chooses the ExoPlayer media source class that matches a URI's streaming format; every source
 * reads through the data source factory the caller passes in.
 */
package com.jalsavex.video_pizarra;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;

public final class MediaSourceFactory {
    /**
     * The type comes from the URI's file extension. A path ending in .mpd gives a DASH source,
     * .m3u8 an HLS source and .ism a SmoothStreaming source, while a plain file such as clip.mp4
     * falls to TYPE_OTHER and a progressive source.
     */
    public static MediaSource createMediaSource3(DataSource.Factory dataSourceFactory,
                                                          Uri mediaUri) {
        // content type inferred from the URI
        int type = Util.inferContentType(mediaUri);
        // DASH, SmoothStreaming and HLS have their factories; any other file is progressive.
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri);
            // Reached only if the library reports a type beyond the four handled here; the shown
            // callers do not catch the exception, so it leaves their onCreate.
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }
}
