/*
 * Holds one chat message as shown in an open chat. create copies a stored Message together with
 * its own key and its room's key, and turns the read and received flags into a MessageStatus.
 * Values that may arrive as numbers or strings, such as the timestamp and the extra map entries,
 * become Long or null. The many getters are aliases over a few fields. Download progress, the
 * local file name and the downloaded flag are only set after creation and travel with the parcel.
 */
package app.model.chat;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.braranex.www.chat.model.Issue;
import com.braranex.www.chat.model.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * One message row of an open chat, built from a stored Message with its key and its room's key.
 * (ChatMessage2 is the row of the room list.)
 */
public class ChatMessage implements Parcelable {

    /**
     * writeToParcel stores the ordinal, so the order of these constants is part of the parcel
     * layout.
     */
    public enum MessageStatus { SENT, RECEIVED, READED }

    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    private String id;
    private String issueId;
    private String text;
    private String link;
    private String type;
    private String mimeType;
    private String senderId;
    private String username;
    private String rol;
    private Long timestamp;
    private MessageStatus status;
    private Map<String, String> extra;
    /**
     * Starts at -1 and changes only through setProgress; create leaves it at -1.
     */
    private int progress = -1;
    private boolean downloaded;
    private String nameFile;
    private Issue issue;

    public ChatMessage() {
    }

    /**
     * Only the stored fields are copied; progress, downloaded, nameFile and issue keep their
     * defaults, so getIssue returns null for a message built here.
     */
    public static ChatMessage create(Context context, String key, String issueId, Message m) {
        ChatMessage c = new ChatMessage();
        c.id = key;
        c.issueId = issueId;
        c.text = m.getMessage();
        c.link = m.getLink();
        c.type = m.getType();
        c.mimeType = m.getMimeType();
        c.senderId = m.getUid();
        c.username = m.getUsername();
        c.rol = m.getRol();
        c.timestamp = toLong(m.getTimestamp());
        c.status = statusOf(m);
        c.extra = m.getExtra();
        return c;
    }

    public static MessageStatus statusOf(Message m) {
        // Read takes precedence: a message flagged both read and received gives READED, and only
        // one with neither flag gives SENT.
        if (m.isReaded()) return MessageStatus.READED;
        if (m.isReceived()) return MessageStatus.RECEIVED;
        return MessageStatus.SENT;
    }

    /**
     * Example: a Double 42.9 gives 42 (longValue truncates), the string "42" gives 42, "4x2" gives
     * null, and null or any other type also gives null.
     */
    private static Long toLong(Object value) {
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private Long extraLong(String name) {
        // Returns null when there is no extra map, when the key is absent, or when the value is
        // not a number.
        return extra == null ? null : toLong(extra.get(name));
    }

    /**
     * Several names read the same field, e.g. getId, getMessageId, getKeyMessage and getKey all
     * return the message key.
     */
    public String getId() { return id; }
    public String getMessageId() { return id; }
    public String getKeyMessage() { return id; }
    public String getKey() { return id; }
    public String getIssueId() { return issueId; }
    public String getKeyIssue() { return issueId; }
    public String getText() { return text; }
    public String getContent() { return text; }
    public String getMessage() { return text; }
    public String getFileUrl() { return link; }
    public String getLink() { return link; }
    public String getUrl() { return link; }
    public String getMediaUrl() { return link; }
    public String getType() { return type; }
    public String getMimeType() { return mimeType; }
    public MessageStatus getStatus() { return status; }
    public boolean isSentBy(String role) { return role != null && role.equals(rol); }
    public String getRol() { return rol; }
    public String getSenderId() { return senderId; }
    public String getAuthorId() { return senderId; }
    public String getUserId() { return senderId; }
    public String getUsername() { return username; }
    public String getRecipientId() { return username; }
    public Long getTimestamp() { return timestamp; }
    public Long getCreatedAt() { return timestamp; }
    /**
     * These three values come from the extra map, not from fields, so they are null for any
     * message without those entries.
     */
    public Long getStartTime() { return extraLong("startTimestamp"); }
    public Long getEndTime() { return extraLong("endTimestamp"); }
    public Long getDuration() { return extraLong("duration"); }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public boolean isDownloaded() { return downloaded; }
    public void setDownload(boolean downloaded) { this.downloaded = downloaded; }
    public String getFileName() { return nameFile; }
    public String getLocalPath() { return nameFile; }
    public void setNameFile(String nameFile) { this.nameFile = nameFile; }
    public Issue getIssue() { return issue; }

    public String getDisplayTime(Context context) {
        // The device's time format decides the 12- or 24-hour style; a missing timestamp gives an
        // empty string.
        return timestamp == null ? "" : android.text.format.DateFormat.getTimeFormat(context).format(new Date(timestamp));
    }

    public String getDateLabel() {
        // A new formatter is made on each call; for example a timestamp on the fifth of March
        // gives a label like 05-03-yyyy, and no timestamp gives "".
        return timestamp == null ? "" : new SimpleDateFormat("dd-MM-yyyy").format(new Date(timestamp));
    }

    public String getDisplayDate() {
        return getDateLabel();
    }

    public String getDateText() {
        return getDateLabel();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the issue is never written, so
     * it is null after unparceling.
     */
    protected ChatMessage(Parcel in) {
        id = in.readString();
        issueId = in.readString();
        text = in.readString();
        link = in.readString();
        type = in.readString();
        mimeType = in.readString();
        senderId = in.readString();
        username = in.readString();
        rol = in.readString();
        timestamp = (Long) in.readValue(Long.class.getClassLoader());
        int s = in.readInt();
        // -1 stands for a null status; any other value indexes into MessageStatus.values().
        status = s < 0 ? null : MessageStatus.values()[s];
        progress = in.readInt();
        downloaded = in.readInt() != 0;
        nameFile = in.readString();
        // readValue gives back an untyped map here, and the cast trusts that writeToParcel put a
        // Map of strings in this position.
        extra = (Map<String, String>) in.readValue(ChatMessage.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(issueId);
        dest.writeString(text);
        dest.writeString(link);
        dest.writeString(type);
        dest.writeString(mimeType);
        dest.writeString(senderId);
        dest.writeString(username);
        dest.writeString(rol);
        dest.writeValue(timestamp);
        // A null status is written as -1, which the parcel constructor turns back into null.
        dest.writeInt(status == null ? -1 : status.ordinal());
        dest.writeInt(progress);
        dest.writeInt(downloaded ? 1 : 0);
        dest.writeString(nameFile);
        dest.writeValue(extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild messages from a parcel, for example when they are
     * passed in a Bundle.
     */
    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            return new ChatMessage(in);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };
}
