/*
 * Holds the upload state shared by every ticket kind: the ticket type, credit type, credit, upload
 * state code, last error and progress, under the Gson names used to store them. Subclasses add
 * their own media fields.
 */
package app.upload.ticket;

import com.google.gson.annotations.SerializedName;

public abstract class UploadTicket {

    @SerializedName("ticketType")
    public String ticketType;

    @SerializedName("creditType")
    public String creditType;

    @SerializedName("credit")
    public String credit;

    @SerializedName("estadoSubida")
    public int uploadState;

    @SerializedName("error")
    public String error;

    @SerializedName("currentProgress")
    public int currentProgress;

    @Override
    public String toString() {
        return "TicketSubir{" +
                "ticketType='" + ticketType + '\'' +
                ", creditType='" + creditType + '\'' +
                ", credit='" + credit + '\'' +
                ", estadoSubida=" + uploadState +
                ", error='" + error + '\'' +
                ", currentProgress=" + currentProgress +
                '}';
    }
}
