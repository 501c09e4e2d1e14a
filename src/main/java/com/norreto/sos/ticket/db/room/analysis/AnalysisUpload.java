/*
 * Holds one analysis upload and moves it between Android components as a Parcelable: its ticket,
 * diagnosis texts, time range, upload state, error and video references. The @SerializedName keys
 * give the JSON names Gson uses. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and Ticket, LocalVideo and VideoUpload travel through Java
 * serialization inside the parcel.
 */
package com.norreto.sos.ticket.db.room.analysis;

import android.os.Parcel;
import android.os.Parcelable;

import com.norreto.sos.core.model.ticket.Ticket;
import com.google.gson.annotations.SerializedName;

import app.upload.ticket.LocalVideo;
import app.upload.ticket.VideoUpload;

public class AnalysisUpload implements Parcelable {

    public long localId;
    @SerializedName("clientId")
    public int clientId;
    @SerializedName("ticket")
    public Ticket ticket;
    @SerializedName("diagnostico")
    public String diagnosis;
    @SerializedName("comentarios")
    public String comments;
    @SerializedName("recomendaciones")
    public String recommendations;
    @SerializedName("startTimestampSec")
    public long startTimestampSec;
    @SerializedName("endTimestampSec")
    public long endTimestampSec;
    @SerializedName("estadoSubida")
    public int uploadState;
    @SerializedName("error")
    public String error;
    @SerializedName("videoLocal")
    public LocalVideo localVideo;
    @SerializedName("videoSubir")
    public VideoUpload videoToUpload;
    @SerializedName("resultado")
    public String result;
    @SerializedName("currentProgress")
    public int currentProgress;
    @SerializedName("reintentos")
    public int retries;

    // DEFAULT CONSTRUCTOR
    public AnalysisUpload() {
    }

    /**
     * Reads back the thirteen fields writeToParcel stores, in the same order. currentProgress and
     * retries are not in the parcel, so they come back as 0. A new field must go at the same
     * position in both methods, or every later read is shifted.
     */
    protected AnalysisUpload(Parcel in) {
        localId = in.readLong();
        clientId = in.readInt();
        ticket = (Ticket) in.readSerializable();
        diagnosis = in.readString();
        comments = in.readString();
        recommendations = in.readString();
        startTimestampSec = in.readLong();
        endTimestampSec = in.readLong();
        uploadState = in.readInt();
        error = in.readString();
        localVideo = (LocalVideo) in.readSerializable();
        videoToUpload = (VideoUpload) in.readSerializable();
        result = in.readString();
    }

    public static final Creator<AnalysisUpload> CREATOR = new Creator<AnalysisUpload>() {
        @Override
        public AnalysisUpload createFromParcel(Parcel in) {
            return new AnalysisUpload(in);
        }

        @Override
        public AnalysisUpload[] newArray(int size) {
            return new AnalysisUpload[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Two uploads are equal when their localId matches, whatever their other fields hold. An
        // object of any other type is never equal.
        return obj instanceof AnalysisUpload && ((AnalysisUpload) obj).localId == this.localId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(localId);
        dest.writeInt(clientId);
        dest.writeSerializable(ticket);
        dest.writeString(diagnosis);
        dest.writeString(comments);
        dest.writeString(recommendations);
        dest.writeLong(startTimestampSec);
        dest.writeLong(endTimestampSec);
        dest.writeInt(uploadState);
        dest.writeString(error);
        dest.writeSerializable(localVideo);
        dest.writeSerializable(videoToUpload);
        dest.writeString(result);
    }
}
