/*
 * Holds one video review from JSON: the review video's id and URL, thumbnails by key, a timestamp,
 * text fields, a star rating and a viewed flag. It can expose the video through Reproducible.
 */
package com.norreto.sos.core.model.ticket;

import com.norreto.sos.core.model.Reproducible;
import com.norreto.sos.core.model.videocall.ThumbnailLink;
import com.google.gson.annotations.SerializedName;

import app.util.StringUtils;

import java.io.Serializable;
import java.util.Map;

public class UploadTicketVideoReview implements Serializable {

    @SerializedName("id_video_review")
    public String id_video_review;

    @SerializedName("url_video_review")
    public String url_video_review;

    @SerializedName("thumbnails")
    public Map<String, ThumbnailLink> thumbnails;

    /**
     * A boxed Long, so an absent key stays null; Ticket treats null or non-positive values as no
     * timestamp.
     */
    @SerializedName("timestamp")
    public Long timestampSec;

    @SerializedName("diagnostico")
    public String diagnostico;

    @SerializedName("comentarios")
    public String comentarios;

    @SerializedName("recomendaciones")
    public String recomendaciones;

    /**
     * Defaults to 0 when the key is absent.
     */
    @SerializedName("rate_stars")
    public int rate_stars;

    /**
     * Kept as a string; Ticket.hasUserViewed treats any value except "false", ignoring case, as
     * viewed, null included.
     */
    @SerializedName("visto")
    public String visto;

    @SerializedName("user-pro")
    public String userPro;

    /**
     * Returns null when StringUtils.isAllBlank reports both the id and the URL blank. Otherwise it
     * returns a view whose getters read this object's fields on each call, so later changes show
     * through. The view's quality is fixed to "original" and its provider to "vimeo".
     */
    public Reproducible asReproducible() {
        if (StringUtils.isAllBlank(id_video_review, url_video_review)) {
            return null;
        }
        return new Reproducible() {

            @Override
            public String getRenderableQuality() {
                return "original";
            }

            @Override
            public String getStreamingProvider() {
                return "vimeo";
            }

            @Override
            public String getVideoId() {
                return UploadTicketVideoReview.this.id_video_review;
            }

            @Override
            public String getVideoUrl() {
                return UploadTicketVideoReview.this.url_video_review;
            }
        };
    }

}
