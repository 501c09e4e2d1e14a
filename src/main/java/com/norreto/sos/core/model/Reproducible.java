/*
 * Contract for playable media: implementors give a video id, URL, streaming provider and quality,
 * and constants name the provider and quality values.
 */
package com.norreto.sos.core.model;

import java.io.Serializable;

public interface Reproducible extends Serializable {

    String YOUTUBE = "youtube";
    String VIMEO = "vimeo";
    String QUALITY_HD = "hd";
    String QUALITY_SD = "sd";
    String QUALITY_ORIGINAL = "source";

    String getVideoId();

    String getVideoUrl();

    String getStreamingProvider();

    String getRenderableQuality();
}
