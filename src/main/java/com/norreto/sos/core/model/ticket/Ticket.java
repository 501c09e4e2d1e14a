/*
 * Holds one ticket as deserialized by Gson. Flat fields carry the type, credit, state, ids and
 * sharing data, and a nested Trace carries the uploaded video, its review and deletion data. Most
 * accessors reach into the Trace and return null, -1 or false when the trace or the needed part is
 * missing, so callers need not check the chain themselves. State and credit checks compare against
 * the constants, ignoring case. Thumbnail lookup prefers the review's thumbnails over the uploaded
 * video's. The nested adapter factory lets a map field arrive as a JSON string and become null
 * instead of failing.
 */
package com.norreto.sos.core.model.ticket;

import com.norreto.sos.core.model.Reproducible;
import com.norreto.sos.core.model.SupportChannel;
import com.norreto.sos.core.model.videocall.ThumbnailLink;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import app.network.Logger;
import app.util.CoreUtils;
import app.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Ticket implements Serializable {

    /**
     * Values of credit; isPaid matches the paid one, ignoring case.
     */
    public static final String TICKET_CREDITS_PAID = "paid";

    public static final String TICKET_CREDITS_FREE = "grace";

    /**
     * Values of state, each tested case-insensitively by one is method; completed and isCompleted
     * both test STATE_COMPLETED.
     */
    public static final String STATE_STANDBY = "standby";

    public static final String STATE_COMPLETED = "completed";

    public static final String STATE_FAIL = "fail";

    public static final String STATE_SCHEDULED = "scheduled";

    public static final String STATE_PROCESSING_COMPOSITION = "processing_composition";

    public static final String STATE_WAITING_APPOINTMENT_CONFIRM = "waiting_appointment_confirmation";

    public static final String TICKET_TYPE_NATAL_CHART = "natal_chart";

    public static final String TICKET_TYPE_TAROT = "tarot";

    public static final String TICKET_TYPE_SILABUS = "silabus";
    public static final String TICKET_TYPE_ANALYSIS = "analysis";


    @SerializedName("ticket_type")
    public String ticket_type;

    @SerializedName("credit")
    public String credit;

    @SerializedName("state")
    public String state;

    @SerializedName("appointment_date")
    public long appointment_date;

    @SerializedName("related_product_id")
    public String related_product_id;

    @SerializedName("client_time_zone")
    public String client_time_zone;

    @Deprecated
    public boolean isTicketInReview = false;

    @SerializedName("id_ticket")
    public int id_ticket;

    @SerializedName("user")
    public int user;

    @SerializedName("pro_asignado")
    public int pro_asignado;

    @SerializedName("timestamp")
    public long timestampSec;

    @Deprecated
    @SerializedName("pool")
    public String pool;

    @SerializedName("trace")
    public Trace trace;

    @SerializedName("id_lesson")
    public int id_lesson;

    @SerializedName("share_code")
    public String share_code;

    @SerializedName("share_link_message")
    public String share_link_message;

    @SerializedName("share_link")
    public String share_link;

    @SerializedName("password")
    public String password;

    @SerializedName("issue_id")
    public String issue_id;

    @SerializedName("support_channel")
    public SupportChannel support_channel;



    /**
     * Among thumbnails with a non-empty link, picks the one whose width is closest to targetWidth.
     * On a tie, the thumbnail met first in the map's iteration order stays, because the test is
     * strictly greater. For target 300 and widths 200, 640 and 320, the distances are 100, 340 and
     * 20, so 320 wins. Returns null when no link is usable.
     */
    private ThumbnailLink bestThumbnail(int targetWidth, Map<String, ThumbnailLink> thumbnails) {
        ThumbnailLink bestThumb = null;
        for (ThumbnailLink thumb : thumbnails.values()) {
            if (!CoreUtils.hasEmptyValue(thumb.link)) {
                if (bestThumb == null
                        || Math.abs(bestThumb.width - targetWidth)
                        > Math.abs(thumb.width - targetWidth)) {
                    bestThumb = thumb;
                }
            }
        }
        return bestThumb;
    }

    @Deprecated
    private ThumbnailLink getThumbnail() {
        if (trace != null && trace.upload_ticket_video_review != null) {
            Map<String, ThumbnailLink> thumbs = trace.upload_ticket_video_review.thumbnails;
            if (thumbs != null) {
                for (ThumbnailLink thumb : thumbs.values()) {
                    if (!CoreUtils.hasEmptyValue(thumb.link)) {
                        return thumb;
                    }
                }
            }
        }
        if (trace != null && trace.upload_ticket_videos != null) {
            Map<String, ThumbnailLink> thumbs = trace.upload_ticket_videos.thumbnails;
            if (thumbs != null) {
                for (ThumbnailLink thumb : thumbs.values()) {
                    if (!CoreUtils.hasEmptyValue(thumb.link)) {
                        return thumb;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches the uploaded video's thumbnails only when the review offers none with a usable
     * link. A review thumbnail therefore wins even if a video thumbnail is closer to the requested
     * width.
     */
    private ThumbnailLink getThumbnail(int targetWidth) {
        ThumbnailLink bestThumb = null;
        if (bestThumb == null
                && trace != null
                && trace.upload_ticket_video_review != null
                && trace.upload_ticket_video_review.thumbnails != null) {
            bestThumb = this.bestThumbnail(targetWidth, trace.upload_ticket_video_review.thumbnails);
        }
        if (bestThumb == null
                && trace != null
                && trace.upload_ticket_videos != null
                && trace.upload_ticket_videos.thumbnails != null) {
            bestThumb = this.bestThumbnail(targetWidth, trace.upload_ticket_videos.thumbnails);
        }
        return bestThumb;
    }

    private boolean videoReviewNotNull() {
        return trace != null && trace.upload_ticket_video_review != null;
    }

    @Deprecated
    public Reproducible asReproducible() {
        return getVideoReview();
    }

    public boolean completed() {
        return STATE_COMPLETED.equalsIgnoreCase(state);
    }

    /**
     * Replaces ticket_deleted with a java.util.HashMap copy of its entries, whatever Map type
     * deserialization produced. Does nothing when the trace or the map is missing.
     */
    public void fixTraceHashMaps() {
        if (trace == null) return;
        if (trace.ticket_deleted != null) {
            Map<String, String> remap = new HashMap<>(trace.ticket_deleted);
            trace.ticket_deleted = remap;
        }
    }

    public String getComentarios() {
        if (!videoReviewNotNull()) {
            return null;
        }
        return trace.upload_ticket_video_review.comentarios;
    }

    public String getDiagnostico() {
        if (!videoReviewNotNull()) {
            return null;
        }
        return trace.upload_ticket_video_review.diagnostico;
    }

    public int getDownTheLineTimelineMarkMs() {
        // Returns the mark in whole milliseconds, truncated by the int cast, so "12.5" seconds
        // gives 12500. Returns -1 when there is no upload, when StringUtils.isEmpty2 reports the
        // mark empty, or when it does not parse; a failed parse is logged.
        if (hasUploadTicketVideos() && !StringUtils.isEmpty2(trace.upload_ticket_videos.down_the_line_timeline_mark)) {
            try {
                float sec = Float.parseFloat(trace.upload_ticket_videos.down_the_line_timeline_mark);
                return (int) (sec * 1000);
            } catch (NumberFormatException ex) {
                Logger.logException("Ticket", ex);
            }
        }
        return -1;
    }

    /**
     * -1 when there is no review; otherwise the stored rating, which is 0 if the JSON lacked it.
     */
    public int getRateStars() {
        if (!videoReviewNotNull()) {
            return -1;
        }
        return trace.upload_ticket_video_review.rate_stars;
    }

    public String getRecomendaciones() {
        if (!videoReviewNotNull()) {
            return null;
        }
        return trace.upload_ticket_video_review.recomendaciones;
    }

    public String getSupportChannel() {
        return support_channel == null ? null : support_channel.toString();
    }

    @Deprecated
    public String getThumbnailUrl() {
        ThumbnailLink thumb = getThumbnail();
        return thumb == null ? null : thumb.link;
    }

    /**
     * Logs the requested width and the chosen thumbnail's width, then returns its link or null.
     */
    public String getThumbnailUrl(int width) {
        ThumbnailLink thumb = getThumbnail(width);
        Logger.log("Ticket", "getThumbnailUrl { width: " + width + ", returned: " + (thumb == null ? "null" : "" + thumb.width) + " }");
        return thumb == null ? null : thumb.link;
    }

    /**
     * The title is the review's diagnostico text, or null without a review.
     */
    public String getTitle() {
        return getDiagnostico();
    }

    /**
     * Can still return null when hasVideoReview is true, if the review has neither a video id nor
     * a URL.
     */
    public Reproducible getVideoReview() {
        if (hasVideoReview()) {
            return trace.upload_ticket_video_review.asReproducible();
        }
        return null;
    }

    /**
     * Null both when there is no review and when its timestamp is missing, zero or negative.
     */
    public Long getVideoReviewTimestampSec() {
        if (!videoReviewNotNull()) {
            return null;
        }
        Long timestampSec = trace.upload_ticket_video_review.timestampSec;
        return timestampSec != null && timestampSec > 0 ? timestampSec : null;
    }

    public Reproducible getVideoTicket() {
        if (hasUploadTicketVideos()) {
            return trace.upload_ticket_videos.asReproducible();
        }
        return null;
    }

    /**
     * Only an empty idVideoF rules the upload out; a null idVideoF still counts as present.
     */
    public boolean hasUploadTicketVideos() {
        return this.trace != null
                && this.trace.upload_ticket_videos != null
                && !"".equals(this.trace.upload_ticket_videos.idVideoF);
    }

    /**
     * A missing trace or review means not viewed. With a review, only a visto of "false", ignoring
     * case, means not viewed, so a null visto counts as viewed.
     */
    public boolean hasUserViewed() {
        if (this.trace == null || this.trace.upload_ticket_video_review == null) {
            return false;
        }
        return !"false".equalsIgnoreCase(this.trace.upload_ticket_video_review.visto);
    }

    /**
     * Presence is decided by the review's timestamp through CoreUtils.hasEmptyValue, not by its
     * video id or URL.
     */
    public boolean hasVideoReview() {
        return this.trace != null
                && this.trace.upload_ticket_video_review != null
                && !CoreUtils.hasEmptyValue(this.trace.upload_ticket_video_review.timestampSec);
    }

    public boolean isAppointmentScheduled() {
        return STATE_SCHEDULED.equalsIgnoreCase(state);
    }

    public boolean isCompleted() {
        return STATE_COMPLETED.equalsIgnoreCase(state);
    }

    /**
     * True only when the deletion map holds "true", ignoring case, under the deletedByUser key.
     */
    public boolean isDeleted() {
        if (trace == null || trace.ticket_deleted == null) {
            return false;
        }
        return "true".equalsIgnoreCase(trace.ticket_deleted.get("deletedByUser"));
    }

    public boolean isFail() {
        return STATE_FAIL.equalsIgnoreCase(state);
    }

    public boolean isPaid() {
        return TICKET_CREDITS_PAID.equalsIgnoreCase(credit);
    }

    /**
     * Only null counts as unset; an empty string counts as set.
     */
    public boolean isPasswordSet() {
        return password != null;
    }

    public boolean isProcessingComposition() {
        return STATE_PROCESSING_COMPOSITION.equalsIgnoreCase(state);
    }

    public boolean isStandBy() {
        return STATE_STANDBY.equalsIgnoreCase(state);
    }

    public boolean isWaitingAppointmentConfirmation() {
        return STATE_WAITING_APPOINTMENT_CONFIRM.equalsIgnoreCase(state);
    }

    @Deprecated
    public boolean requiresPremium() {
        return false;
    }

    @Override
    public String toString() {
        return "Ticket{" +
                ", id_ticket=" + id_ticket +
                ", user=" + user +
                ", pro_asignado=" + pro_asignado +
                ", timestamp=" + timestampSec +
                ", pool='" + pool + '\'' +
                ", share_code='" + share_code + '\'' +
                ", share_link_message='" + share_link_message + '\'' +
                ", share_link='" + share_link + '\'' +
                ", trace=" + trace +
                '}';
    }

    /**
     * Reads thumbnail maps, turning a string value into null.
     */
    public static class ThumbanilsAdapterFactory implements TypeAdapterFactory {

        /**
         * Once registered, applies to any type whose raw type is exactly Map, so every field
         * declared as Map is covered, not only thumbnail maps. Subtypes such as HashMap are left
         * alone by returning null, which lets Gson try other factories.
         */
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

            if (type.getRawType() != Map.class) {
                return null;
            }

            // getDelegateAdapter skips this factory, so the wrapped adapter is Gson's own and
            // wrapping does not recurse.
            final TypeAdapter delegate = gson.getDelegateAdapter(this, type);
            return (TypeAdapter<T>) new ThumbanilsAdapter(delegate);
        }

        public class ThumbanilsAdapter extends TypeAdapter<Map<String, ThumbnailLink>> {

            protected TypeAdapter<Map<String, ThumbnailLink>> defaultAdapter;

            public ThumbanilsAdapter(TypeAdapter<Map<String, ThumbnailLink>> typeAdapter) {
                this.defaultAdapter = typeAdapter;
            }

            @Override
            public Map<String, ThumbnailLink> read(JsonReader reader) throws IOException {
                // A string where an object is expected is consumed and read as null. JSON null and
                // objects go to the default adapter.
                if (reader.peek() == JsonToken.STRING) {
                    reader.skipValue();
                    return null;
                }
                return this.defaultAdapter.read(reader);
            }

            @Override
            public void write(JsonWriter writer, Map<String, ThumbnailLink> map) throws IOException {
                this.defaultAdapter.write(writer, map);
            }
        }
    }
}
