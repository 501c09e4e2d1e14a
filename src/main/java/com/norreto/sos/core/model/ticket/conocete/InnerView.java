/*
 * Gson-mapped analysis view of a ticket with diagnosis, comments, recommended videos, a chart file
 * map and a viewed flag, which can expose its main video as a Reproducible.
 */
package com.norreto.sos.core.model.ticket.conocete;

import com.norreto.sos.core.model.Reproducible;
import com.google.gson.annotations.SerializedName;

import app.util.StringUtils;

import java.io.Serializable;
import java.util.Map;

public class InnerView implements Serializable {

    @SerializedName("recommended_videos")
    public String recommended_videos;

    @SerializedName("diagnosis")
    public String diagnosis;

    @SerializedName("main_video_id")
    public String main_video_id;

    @SerializedName("main_video_url")
    public String main_video_url;

   @SerializedName("streaming_provider")
    public String streaming_provider;


    @SerializedName("charts_files")
    public Map<String, String> charts_files;

    @SerializedName("additional_comments")
    public String additional_comments;

    @SerializedName("quality_for_analysis_ui")
    public String quality_for_analysis_ui;

    @SerializedName("viewed")
    public boolean viewed;

    /**
     * Returns null when StringUtils.isEmpty2 reports main_video_id as empty. Unlike the upload
     * variant, URL and provider come straight from main_video_url and streaming_provider, so
     * either can be null even when an object is returned; all getters read the fields at call
     * time.
     */
    public Reproducible asReproducible() {
        if (StringUtils.isEmpty2(main_video_id)) {
            return null;
        }

        return new Reproducible() {
            @Override
            public String getVideoId() {
                return main_video_id;
            }

            @Override
            public String getVideoUrl() {
                return main_video_url;
            }

            @Override
            public String getStreamingProvider() {
                return streaming_provider;
            }

            @Override
            public String getRenderableQuality() { return quality_for_analysis_ui; }
        };
    }

}
