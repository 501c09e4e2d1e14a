/*
 * Groups a ticket's uploaded video, its review and deletion flags; any part may be null, and
 * Ticket checks each before use.
 */
package com.norreto.sos.core.model.ticket;

import java.io.Serializable;
import java.util.Map;

public class Trace implements Serializable {

    public UploadTicketVideoReview upload_ticket_video_review;

    public UploadTicketVideos upload_ticket_videos;

    public Map<String, String> ticket_deleted;
}
