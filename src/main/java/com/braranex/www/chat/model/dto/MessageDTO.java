/*
 * Holds one chat message and carries it between the local database and Android components.
 * getValues() turns it into the ContentValues that MessageDao inserts or updates, and the
 * constructor taking string flags rebuilds it from a row where both flags are stored as text.
 * writeToParcel and the Parcel constructor, reached through CREATOR, pass it inside Intents and
 * Bundles. Both must handle the fields in the same order.
 */
package com.braranex.www.chat.model.dto;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class MessageDTO implements Parcelable {

    //Propiedades de la clase
    private String key;
    private String message;
    private String link;
    private String type;
    private Long timestamp;
    private String username;
    private String nameFile;
    private String issue;
    private boolean isUpload;
    private boolean isDownload;

    //constructor de la clase
    public MessageDTO(String key, String message, String link, String type, Long timestamp, String username, String isUpload, String isDownload, String nameFile, String issue){
        this.key = key;
        this.message = message;
        this.link = link;
        this.type = type;
        this.timestamp = timestamp;
        this.username = username;
        // Boolean.valueOf gives true only for "true" in any letter case, so null or any other text
        // becomes false. This matches the "true"/"false" text that getValues() writes.
        this.isUpload = Boolean.valueOf(isUpload);
        this.isDownload = Boolean.valueOf(isDownload);
        this.nameFile = nameFile;
        this.issue = issue;
    }

    public MessageDTO(String key, String message, String link, String type, Long timestamp, String username, boolean isUpload, boolean isDownload, String nameFile, String issue){
        this.key = key;
        this.message = message;
        this.link = link;
        this.type = type;
        this.timestamp = timestamp;
        this.username = username;
        this.isUpload = isUpload;
        this.isDownload = isDownload;
        this.nameFile = nameFile;
        this.issue = issue;
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them. A leading byte of 0 before
     * the timestamp means null, so the boxed Long keeps a null value through the round trip.
     */
    protected MessageDTO(Parcel in) {
        key = in.readString();
        message = in.readString();
        link = in.readString();
        type = in.readString();
        if (in.readByte() == 0) {
            timestamp = null;
        } else {
            timestamp = in.readLong();
        }
        username = in.readString();
        isUpload = in.readByte() != 0;
        isDownload = in.readByte() != 0;
        nameFile = in.readString();
        issue = in.readString();
    }

    /**
     * Parcelable expects a static field named CREATOR, which the framework uses to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Creator<MessageDTO> CREATOR = new Creator<MessageDTO>() {
        @Override
        public MessageDTO createFromParcel(Parcel in) {
            return new MessageDTO(in);
        }

        @Override
        public MessageDTO[] newArray(int size) {
            return new MessageDTO[size];
        }
    };

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public String getNameFile() {
        return nameFile;
    }

    public void setNameFile(String nameFile) {
        this.nameFile = nameFile;
    }

    public ContentValues getValues()
    {
        ContentValues values = new ContentValues();

        values.put("key", key);
        values.put("message", message);
        values.put("link", link);
        values.put("type", type);
        // longValue() throws NullPointerException when timestamp is null, so a message needs a
        // timestamp before it is saved or updated.
        values.put("timestamp", timestamp.longValue());
        values.put("username", username);
        // The flags are stored as the strings "true" or "false", not as integers, which is the
        // form the string-flag constructor parses back.
        values.put("isUpload", String.valueOf(isUpload));
        values.put("isDownload", String.valueOf(isDownload));
        values.put("nameFile", nameFile);
        values.put("issue", issue);

        return values;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(key);
        parcel.writeString(message);
        parcel.writeString(link);
        parcel.writeString(type);
        // Writes a presence byte first, then the long only if it is present. For example, a null
        // timestamp writes just 0, and 1700 writes 1 followed by 1700.
        if (timestamp == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(timestamp);
        }
        parcel.writeString(username);
        // Each boolean travels as one byte, 1 for true and 0 for false.
        parcel.writeByte((byte) (isUpload ? 1 : 0));
        parcel.writeByte((byte) (isDownload ? 1 : 0));
        parcel.writeString(nameFile);
        parcel.writeString(issue);
    }
}
