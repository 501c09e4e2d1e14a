/*
 * Holds the user's unsent analysis choices, which are two local videos, a comment and a category,
 * under the same Gson names as AnalysisUploadTicket. toAnalysis copies them into a new ticket, and
 * hasVideo checks that at least one video file still exists on disk.
 */
package app.upload.ticket;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;

public class AnalysisUploadDraft implements Serializable {

    @SerializedName("video1")
    public LocalVideo video1;

    @SerializedName("video2")
    public LocalVideo video2;

    @SerializedName("comentario")
    public String comment;

    @SerializedName("palo")
    public String category;

    public boolean hasVideo() {
        return (video1 != null && new File(video1.internalPath).exists()) || (video2 != null && new File(video2.internalPath).exists());
    }

    public AnalysisUploadTicket toAnalysis() {
        AnalysisUploadTicket result = new AnalysisUploadTicket();
        // The ticket holds the same LocalVideo objects rather than copies, so editing one
        // afterwards changes both.
        result.video1 = video1;
        result.video2 = video2;
        result.comment = comment;
        result.category = category;
        return result;
    }
}
