/*
 * Gson-mapped record of analysis output: chart image references, recommended videos, diagnosis,
 * comments and streaming provider, all as raw strings with no behaviour or validation of their
 * own.
 */
package com.norreto.sos.core.model.ticket.conocete;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MainVideoId implements Serializable {

    @SerializedName("chartwheel_image")
    public String chartwheel_image;

    @SerializedName("gridchart_image")
    public String gridchart_image;

    @SerializedName("recommended_videos")
    public String recommended_videos;

    @SerializedName("diagnosis")
    public String diagnosis;

    @SerializedName("additional_comments")
    public String additional_comments;


    @SerializedName("streaming_provider")
    public String streaming_provider;

}
