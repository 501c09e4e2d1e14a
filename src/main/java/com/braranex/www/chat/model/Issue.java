/*
 * Models a support chat issue as a Firebase Realtime Database record, read through
 * fromDataSnapshot or fromMutableData and written back through its getters. Firebase maps the
 * record using the no-argument constructor plus the public getters and setters, while the long
 * constructor builds a new issue on the device with both timestamps set to -1. The timestamp
 * getters turn that -1 into ServerValue.TIMESTAMP so the server stamps the record on write, and
 * the @Exclude getters getSafeCreatedTimestamp and getSafeLastUpdateTimestamp give callers either
 * the real value or null. Several setters take Object and parse its text, so loosely typed stored
 * values still load, and both factory methods run validate after mapping.
 */
package com.braranex.www.chat.model;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.ServerValue;

import app.common.util.LogUtils;
import app.util.NullChecker;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class Issue {
    private static final String TAG = "Issue";

    private String device;  // Android o IOS en funcion de donde venga

    /**
     * These defaults only hold when a stored record lacks the key, because Firebase first builds
     * the object with the no-argument constructor and then calls setters for the keys present.
     */
    private Boolean status = true;
    private int count = 0;
    private String issueName;
    private String uid;
    private Long userId;
    private String username;
    private String email;
    private String channel;
    private String subChannel;
    private String roomId;
    private String supportChannels;

    private boolean pinned;
    private Long lastUpdateTimestamp;
    private Long createdTimestamp;

    private Message lastMessage;
    private String lastIdCompare;
    private String lastMessageKey;

    private Integer userIndex;

    /**
     * Filled from the constructor's tutorialInSecs and atcInSecs arguments, so both hold counts of
     * seconds.
     */
    private Integer tutorialCounter;
    private Integer atcCounter;

    private ProposeDateOptions proposeDateOptions;

    /**
     * MessageExampleList reads the nombre, apellidos and dni_nie keys from this map when filling
     * reply templates.
     */
    private Map<String, String> profileData;

    private Integer rateStars;
    private String rateComments;

    private String clientTimeZone;

    public Issue() {
    }

    // Cuando creo una nueva issue
    public Issue(int userIndex, String issue, String uid, int count, Message lastMessage, Boolean status, String username,
                 String email, long userId, String roomId,
                 String keyTutor,
                 String channel,
                 String subChannelStr,
                 Integer tutorialInSecs,
                 Integer atcInSecs,
                 Map<String, String> profileData) {
        this.userIndex = userIndex;
        this.issueName = issue;
        this.uid = uid;
        this.count = count;
        this.lastMessage = lastMessage;
        // Both fields share -1 so that, when this new issue is first written, the two timestamp
        // getters send ServerValue.TIMESTAMP and the server fills in its own time for each.
        this.createdTimestamp = this.lastUpdateTimestamp = -1L; // -1 indica que la marca de tiempo la pone el servidor
        this.status = status;
        this.username = username;
        this.email = email;
        this.userId = userId;
        this.roomId = roomId;
        this.supportChannels = keyTutor;
        this.channel = channel;
        this.subChannel = subChannelStr;

        this.tutorialCounter = tutorialInSecs;
        this.atcCounter = atcInSecs;

        this.profileData = profileData;
        // Issues built here are always tagged Android, while records loaded from the database keep
        // their stored device value, which MessageExampleList uses to choose a store link.
        this.device = "Android";
    }

    /**
     * Returns Object rather than Long because the result is either the stored millisecond value or
     * the ServerValue.TIMESTAMP placeholder for -1; a null field is returned as null.
     */
    public Object getCreatedTimestamp() { return this.createdTimestamp != null && this.createdTimestamp == -1L ? ServerValue.TIMESTAMP : this.createdTimestamp; }
    public void setCreatedTimestamp(Long t) {  this.createdTimestamp = t; }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public Object getLastUpdateTimestamp() {
        return lastUpdateTimestamp != null && lastUpdateTimestamp == -1L ? ServerValue.TIMESTAMP : lastUpdateTimestamp;
    }
    public void setLastUpdateTimestamp(Long lastUpdateTimestamp) { this.lastUpdateTimestamp = lastUpdateTimestamp;  }

    public String getIssueName() {
        return issueName;
    }

    public void setIssueName(String issueName) {
        this.issueName = issueName;
    }

    public Integer getUserIndex() {
        return userIndex;
    }
    public Integer getAtcCounter() {
        return atcCounter;
    }
    public Integer getTutorialCounter() {
        return tutorialCounter;
    }
    public void setTutorialCounter(Integer counter) {
        this.tutorialCounter = counter;
    }

    public Map<String, String> getProfileData() {
        return this.profileData;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public String getSupportChannels() {
        return supportChannels;
    }

    public void setSupportChannels(String supportChannels) {
        this.supportChannels = supportChannels;
    }

    /**
     * Accepts any stored type by parsing its text: 3 or "3" gives 3, and null clears the field.
     * Input such as "3.5" throws NumberFormatException, which is logged while userIndex keeps its
     * old value.
     */
    public void setUserIndex(Object obj) {
        try {
            this.userIndex = obj == null ? null : Integer.parseInt(obj.toString());
        } catch (Exception e) {
            LogUtils.logExceptionMessage(TAG, e);
        }
    }

    public String getLastIdCompare() {
        return lastIdCompare;
    }

    public void setLastIdCompare(String lastId) {
        this.lastIdCompare = lastId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean getPinned() {
        return pinned;
    }

    public Boolean getStatus() {
        return status;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" or 1 give
     * false. A null argument throws inside toString; the exception is logged and status keeps its
     * value, true by default.
     */
    public void setStatus(Object obj) {
        try {
            this.status = Boolean.parseBoolean(obj.toString());
        } catch (Exception e) {
            LogUtils.logExceptionMessage(TAG, e);
        }
    }

    public int getCount() {
        return count;
    }

    /**
     * Parses the text of the stored value, so 5L gives 5. Unparsable or null input is logged, and
     * count keeps its previous value, 0 by default.
     */
    public void setCount(Object obj) {
        try {
            this.count = Integer.parseInt(obj.toString());

        } catch (Exception e) {
            LogUtils.logExceptionMessage(TAG, e);
        }
    }

    public void setAtcCounter(Integer counter) {
        this.atcCounter = counter;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message msg) {
        this.lastMessage = msg;
    }

    public String getLastMessageKey() {
        return lastMessageKey;
    }

    public void setLastMessageKey(String lastMessageKey) {
        this.lastMessageKey = lastMessageKey;
    }

    /**
     * Parses the value as a long, so "42" gives 42L. Anything else is logged and userId stays
     * unchanged.
     */
    public void setUserId(Object obj) {
        try {
            this.userId = Long.parseLong(obj.toString());
        } catch (Exception e) {
            LogUtils.logExceptionMessage(TAG, e);
        }
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setProfileData(Map<String, String> profileData) {
        this.profileData = profileData;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getRateStars() {
        return rateStars;
    }
    public void setRateStars(Integer rateStars) {
        this.rateStars = rateStars;
    }
    public String getRateComments() {
        return rateComments;
    }

    public void setRateComments(String rateComments) {
        this.rateComments = rateComments;
    }

    public void setProposeDateOptions(ProposeDateOptions proposeDateOptions) {
        this.proposeDateOptions= proposeDateOptions;
    }

    public ProposeDateOptions getProposeDateOptions() { return this.proposeDateOptions; }

    @Exclude
    public Long getSafeCreatedTimestamp() { return this.createdTimestamp == null || this.createdTimestamp == -1L ? null : this.createdTimestamp;}

    @Exclude
    public Long getSafeLastUpdateTimestamp() { return this.lastUpdateTimestamp == null || this.lastUpdateTimestamp == -1L ? null : this.lastUpdateTimestamp;}

    public void resetProposeDateOptions() {
        this.proposeDateOptions = null;
    }

    public String getClientTimeZone() {
        return clientTimeZone;
    }

    /**
     * Logs the snapshot text at debug level and then maps it to an Issue. Returns null when the
     * snapshot holds no value, and runs validate only on an object that was actually mapped.
     */
    public static Issue fromDataSnapshot(DataSnapshot snapshot) {
        if (snapshot.toString().length() > 1500)
            Log.d("issue", snapshot.toString());
        Log.d("issue", snapshot.toString());
        Issue result = snapshot.getValue(Issue.class);
        if (result != null) {
            result.validate();
        }
        return result;
    }

    /**
     * Create a new Issue object from MutableData
     * @param mutableData MutableData
     * @return Issue object or null
     */
    public static Issue fromMutableData(MutableData mutableData) {
        // MutableData is what a Firebase transaction handler receives. The current data there may
        // be empty, in which case null is returned and validate is skipped.
        Issue result = mutableData.getValue(Issue.class);
        if (result != null) {
            result.validate();
        }
        return result;
    }

    @Override
    public String toString() {
        return "Issue{" +
                "issueName='" + issueName + '\'' +
                ", uid='" + uid + '\'' +
                ", status=" + status +
                ", count=" + count +
                ", lastMessage=" + lastMessage +
                ", lastIdCompare='" + lastIdCompare + '\'' +
                ", lastUpdateTimestamp=" + lastUpdateTimestamp +
                ", username='" + username + '\'' +
                ", email='" + email + '\'' +
                ", userId=" + userId +
                ", roomId='" + roomId + '\'' +
                ", supportChannels='" + supportChannels + '\'' +
                ", channel='" + channel + '\'' +
                ", subChannel='" + subChannel + '\'' +
                ", profileData=" + profileData +
                ", rateStars=" + rateStars +
                ", rateComments='" + rateComments + '\'' +
                ", proposeDateOptions=" + proposeDateOptions +
                ", pinned='" + pinned + '\'' +
                ", device='" + device + '\'' +
                '}';
    }

    /**
     * Make sure the required fields of this object are not null
     */
    public void validate() {
        // Only the fields listed here are checked; channel, subChannel, lastMessage, the
        // timestamps and the counters may be null.
        NullChecker checker = new NullChecker(TAG);
        checker.requireNotNull(this.issueName, "issueName");
        checker.requireNotNull(this.uid, "uid");
        checker.requireNotNull(this.username, "username");
        checker.requireNotNull(this.email, "email");
        checker.requireNotNull(this.roomId, "roomId");
        checker.requireNotNull(this.supportChannels, "supportChannels");
        checker.requireNotNull(this.profileData, "profileData");
        checker.requireNotNull(this.uid, "uid");
        checker.validate();
    }

    /**
     * One proposed time slot, whose start and end are epoch-millisecond values.
     */
    public static class ProposeDate implements Serializable {
        public Long startTimestamp;
        public Long endTimestamp;

        /**
         * One formatter is shared by all instances. toString resets its zone to the device default
         * before each use, so the output follows the current default time zone.
         */
        private final static SimpleDateFormat dateFormatUnique = new SimpleDateFormat("EEE, d MMM  HH:mm");

        public ProposeDate() {
        }

        @Override
        public String toString() {
            // Both timestamps must be non-null, because new Date(long) unboxes them. Only the
            // start time appears in the returned text, as weekday, day, month, two spaces and then
            // 24-hour time.
            Date startDate = new Date(startTimestamp);
            Date endDate = new Date(endTimestamp);

            TimeZone tz = TimeZone.getDefault();
            dateFormatUnique.setTimeZone(tz);

            return dateFormatUnique.format(startDate);
        }
    }

    /**
     * Groups the list of proposed slots, the accepted slot and a numeric ticketId. The state field
     * holds a plain string rather than a State value.
     */
    public static class ProposeDateOptions {
        public List<ProposeDate> proposeDateList;

        // estados posibles: "pending, accepted, completed, rejected_by_client, cancelled_by_tutor, finished,"
        public enum State {PENDING, ACCEPTED, COMPLETED, REJECTED_BY_CLIENT, CANCELLED_BY_TUTOR, FINISHED}

        public String state;
        public ProposeDate acceptedDate;
        public int ticketId;


        public ProposeDateOptions() {
        }
    }
}
