/*
 * Holds one chat message with its key, content, media details, timing and transfer state, and
 * formats its timestamp for display. Two messages are equal when their keys are equal, and the
 * hash also uses the key, so sets and maps treat same-key messages as one. localPath is the only
 * field changed after construction, through setLocalPath.
 */
package app.model.chat;

import com.braranex.www.chat.model.Issue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChatMessage2 {
    private String key;
    private String link;
    private String mediaUrl;
    private String type;
    private String message;
    private long timestamp;
    private long duration = 0;
    private String username;
    private boolean uploaded=false;
    private boolean downloaded=false;
    private String fileName;
    private Issue issue;
    private String localPath;

    // the fourth argument is not stored
    public ChatMessage2(Issue issue, String key, String message, String extra, String type, String link, long duration, long timestamp, boolean uploaded, String username, String fileName, String mediaUrl, boolean downloaded) {
        this.issue=issue;
        this.key = key;
        this.message = message;
        this.link = link;
        this.type = type;
        this.duration = duration;
        this.timestamp = timestamp;
        this.uploaded = uploaded;
        this.username= username;
        this.fileName=fileName;
        this.mediaUrl=mediaUrl;
        this.downloaded=downloaded;
    }

    public long getDuration() {
        return duration;
    }

    public String getLocalPath() {
        return localPath;
    }


    private ChatMessage2() {
    }

    public Issue getIssue() {
        return issue;
    }

    public String getKey() {
        return key;
    }

    public String getLink() {
        return link;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only keys; duration, timestamp and all other content are ignored.
        return obj instanceof ChatMessage2 && ((ChatMessage2)obj).getKey().equals(key);
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    /**
     * Chooses a format by how far the timestamp lies from today, comparing day of year within the
     * same year in the device's default time zone and locale. The same day gives the time, such as
     * "09:30"; the day before gives "YESTERDAY"; two to seven days earlier gives the weekday name;
     * anything else gives "dd-MM-yyyy". Example: today is day 100 and the message is on day 95; 98
     * >= 95 and 93 <= 95, so the weekday name is returned. A message on day 92 fails the second
     * test and gets the full date.
     */
    public String getDisplayDate() {
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdfDayName = new SimpleDateFormat("EEEE");
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        Calendar now = Calendar.getInstance();
        int currentDay = now.get(Calendar.DAY_OF_YEAR);
        int currentYear = now.get(Calendar.YEAR);

        Calendar itemDate = Calendar.getInstance();
        itemDate.setTime(new Date(timestamp));
        if (currentYear == itemDate.get(Calendar.YEAR) && currentDay == itemDate.get(Calendar.DAY_OF_YEAR))
            return sdfTime.format(new Date(timestamp));
        else if (currentYear == itemDate.get(Calendar.YEAR) && currentDay-1 == itemDate.get(Calendar.DAY_OF_YEAR))
            return "YESTERDAY";
        else if (currentYear == itemDate.get(Calendar.YEAR)
                && currentDay-2 >= itemDate.get(Calendar.DAY_OF_YEAR)
                && currentDay-7 <= itemDate.get(Calendar.DAY_OF_YEAR))
            return sdfDayName.format(new Date(timestamp));
        else
            return sdf.format(new Date(timestamp));
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUsername() {
        return username;
    }
    public boolean isUploaded() {
        return uploaded;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
