/*
 * Describes one lesson upload: the lesson id, the recorded local video and the video produced for
 * upload, on top of the shared UploadTicket state, under Gson names for storage.
 */
package app.upload.ticket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Represents one ticket for a lesson upload.
 */
public class LessonUploadTicket extends UploadTicket implements Serializable {

    @SerializedName("idLesson")
    public int idLesson;

    @SerializedName("videoLocal")
    public LocalVideo videoLocal;

    @SerializedName("videoFinal")
    public VideoUpload videoFinal;
}
