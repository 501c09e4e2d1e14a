/*
 * Represents one chat message, both as a Firebase Realtime Database record and as an Android
 * Parcelable. Firebase builds it through the empty constructor and setters. The two argument-heavy
 * constructors build outgoing messages with every required field checked, and fromDataSnapshot or
 * fromMutableData map stored data and then validate it. Parceling carries only the text fields and
 * the read flag, so timestamps and extra do not survive a parcel round trip.
 */
package com.braranex.www.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.ServerValue;

import app.util.NullChecker;

import java.util.Map;

public class Message implements Parcelable {

    /**
     * These defaults hold when a stored record lacks the key: empty text and link, type text, rol
     * client, and the server timestamp placeholder.
     */
    private String message = "";
    private String link = "";
    private String type = "text";
    private Object timestamp = ServerValue.TIMESTAMP;
    private String uid;
    private String username;
    private Boolean statusReaded;
    private String rol = "client";
    private String mimeType;
    private String iosID;

    /**
     * Typed as Object so each can hold either a number from the database or a server placeholder.
     * isReceived and isReaded parse them as longs.
     */
    private Object readedTimestamp;
    private Object receivedTimestamp;
    private Map<String, String> extra;

    /**
     * Reads values in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field. timestamp keeps its ServerValue.TIMESTAMP initial value,
     * while extra, readedTimestamp and receivedTimestamp stay null.
     */
    protected Message(Parcel in) {
        message = in.readString();
        link = in.readString();
        type = in.readString();
        uid = in.readString();
        username = in.readString();
        byte tmpStatusReaded = in.readByte();
        // Decodes the three-state byte: 0 is null, 1 is true and 2 is false.
        statusReaded = tmpStatusReaded == 0 ? null : tmpStatusReaded == 1;
        rol = in.readString();
        mimeType = in.readString();
        iosID = in.readString();
    }

    @Exclude
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    // Necesario para firebase (constructor vacio)
    public Message() {
    }

    /**
     * requireNotNull returns its argument, so each field is assigned and registered for checking
     * in one step. All nine arguments, timestamp included, are required.
     */
    public Message(String message, String link, String mimeType, String type, Object timestamp, String uid, String username, Boolean readed, String rol) {
        NullChecker checker = new NullChecker("Message");
        this.message = checker.requireNotNull(message, "message");
        this.link = checker.requireNotNull(link, "link");
        this.mimeType = checker.requireNotNull(mimeType, "mimeType");
        this.type = checker.requireNotNull(type, "type");
        this.timestamp = checker.requireNotNull(timestamp, "timestamp");
        this.uid = checker.requireNotNull(uid, "uid");
        this.username = checker.requireNotNull(username, "username");
        this.statusReaded = checker.requireNotNull(readed, "statusReaded");
        this.rol = checker.requireNotNull(rol, "rol");
        checker.validate();
    }

    /**
     * Leaves link as its empty default and mimeType null, and always uses the server timestamp
     * placeholder.
     */
    public Message(String message, String type, String uid, String username, Boolean readed, String rol) {
        NullChecker checker = new NullChecker("Message");
        this.message = checker.requireNotNull(message, "message");
        this.type = checker.requireNotNull(type, "type");
        this.timestamp = ServerValue.TIMESTAMP;
        this.uid = checker.requireNotNull(uid, "uid");
        this.username = checker.requireNotNull(username, "username");
        this.statusReaded = checker.requireNotNull(readed, "statusReaded");
        this.rol = checker.requireNotNull(rol, "rol");
        checker.validate();
    }

    /**
     * Expects the snapshot to hold a message: getValue returns null for an empty snapshot, and
     * validate is called on the result directly.
     */
    public static Message fromDataSnapshot(DataSnapshot snapshot) {
        Message result = snapshot.getValue(Message.class);
        result.validate();
        return result;
    }

    public static Message fromMutableData(MutableData mutableData) {
        Message result = mutableData.getValue(Message.class);
        result.validate();
        return result;
    }

    @Exclude
    @Override
    public int describeContents() {
        return 0;
    }

    @Exclude
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(link);
        dest.writeString(type);
        dest.writeString(uid);
        dest.writeString(username);
        // Encodes the nullable Boolean as 0 for null, 1 for true and 2 for false, matching the
        // parcel constructor.
        dest.writeByte((byte) (statusReaded == null ? 0 : statusReaded ? 1 : 2));
        dest.writeString(rol);
        dest.writeString(mimeType);
        dest.writeString(iosID);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setIosID(String iosID) {
        this.iosID = iosID;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTimestamp(Object timestamp) {
        this.timestamp = timestamp;
    }

    public void setReadedTimestamp(Object ts) {
        this.readedTimestamp = ts;
    }


    public void setReceivedTimestamp(Object ts) {
        this.receivedTimestamp = ts;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Parses the text of the stored value, so a Boolean true or the string "TRUE" give true, and
     * anything else, such as 1, gives false. A null argument throws.
     */
    public void setStatusReaded(Object obj) {
        this.statusReaded = Boolean.parseBoolean(obj.toString());
    }

    public void setRol(String rol) {
        this.rol = rol;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public String getMessage() {
        return this.message;
    }

    public String getLink() {
        return this.link;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getIosID() {
        return this.iosID;
    }

    public String getType() {
        return this.type;
    }

    public Object getTimestamp() {
        return this.timestamp;
    }

    public Object getReadedTimestamp() {
        return this.readedTimestamp;
    }

    public Object getReceivedTimestamp() {
        return this.receivedTimestamp;
    }

    public Boolean getStatusReaded() {
        return this.statusReaded;
    }

    public String getRol() {
        return rol;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Exclude
    public boolean isReceived() {
        // A message counts as received only if it has a positive numeric timestamp: null or 0
        // gives false, and 5 gives true. The value's text must parse as a long.
        return getReceivedTimestamp() != null && Long.parseLong(getReceivedTimestamp().toString()) > 0;
    }

    @Exclude
    public boolean isReaded() {
        return getReadedTimestamp() != null && Long.parseLong(getReadedTimestamp().toString()) > 0;
    }

    /**
     * Make sure the required fields of this object are not null
     */
    public void validate() {
        // link, mimeType, iosID, extra and the read and received timestamps are not checked.
        NullChecker checker = new NullChecker("Message");
        checker.requireNotNull(this.message, "message");
        checker.requireNotNull(this.type, "type");
        checker.requireNotNull(this.timestamp, "timestamp");
        checker.requireNotNull(this.uid, "uid");
        checker.requireNotNull(this.username, "username");
        checker.requireNotNull(this.statusReaded, "statusReaded");
        checker.requireNotNull(this.rol, "rol");
        checker.validate();
    }
}
