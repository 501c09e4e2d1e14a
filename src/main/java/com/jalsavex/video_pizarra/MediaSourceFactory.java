package com.jalsavex.video_pizarra;

import android.net.Uri;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;

import f.f.a.b.e1.b0;
import f.f.a.b.e1.y;
import f.f.a.b.h1.k_2;
import f.f.a.b.i1.i0;

public final class MediaSourceFactory {
    public static y createMediaSource3(k_2.a dataSourceFactory,
                                                          Uri mediaUri) {
        // content type inferred from the URI
        int type = i0.S(mediaUri);
        // Codes 0 to 2 map to the DASH, SmoothStreaming and HLS factories; 3 is handled by b0.a.
        switch (type) {
            case 0:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri);
            case 1:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri);
            case 2:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri);
            case 3:
                return new b0.a(dataSourceFactory).a(mediaUri);
            default:
                // Any other code throws, so this never returns null.
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }
}
