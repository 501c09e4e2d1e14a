/*
 * Holds the Gson-mapped video fields of a ticket upload, mostly as raw strings plus a map of
 * thumbnail links, and turns the main video id into a Reproducible for playback. asReproducible is
 * the only behaviour; every other member is data filled by Gson from the JSON key named in its
 * SerializedName.
 */
package com.norreto.sos.core.model.ticket;

import com.norreto.sos.core.model.Reproducible;
import com.norreto.sos.core.model.videocall.ThumbnailLink;
import com.google.gson.annotations.SerializedName;

import app.util.StringUtils;

import java.io.Serializable;
import java.util.Map;

public class UploadTicketVideos implements Serializable {

    private static final long serialVersionUID = -4666566397385460891L;

    @SerializedName("id_video_f")
    public String idVideoF;

    @Deprecated
    @SerializedName("merge_videoid_after_videoanalysis")
    public String merge_videoid_after_videoanalysis;

    @SerializedName("club_used")
    public String club_used;

    @SerializedName("down_the_line_timeline_mark")
    public String down_the_line_timeline_mark;

    @SerializedName("quality_for_analysis_ui")
    public String quality_for_analysis_ui;

    @SerializedName("metadata_video_perfil")
    public String metadata_video_perfil;

    @SerializedName("parking_pool")
    public String parking_pool;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("timeline_keypoints_marks")
    public String timeline_keypoints_marks;

    @SerializedName("thumbnails")
    public Map<String, ThumbnailLink> thumbnails;

    /**
     * Returns null when StringUtils.isEmpty2 reports idVideoF as empty, so callers must check for
     * null before playing. The returned object reads idVideoF and quality_for_analysis_ui at each
     * call, so later changes to these fields show through it.
     */
    public Reproducible asReproducible() {
        if (StringUtils.isEmpty2(idVideoF)) {
            return null;
        }

        return new Reproducible() {
            @Override
            public String getVideoId() {
                return idVideoF;
            }

            @Override
            public String getVideoUrl() {
                return "https://player.vimeo.com/video/" + idVideoF;
            }

            @Override
            public String getStreamingProvider() {
                return "vimeo";
            }

            @Override
            public String getRenderableQuality() { return quality_for_analysis_ui; }
        };
    }

}
