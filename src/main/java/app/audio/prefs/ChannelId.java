/*
 * Holds one string identifier, set by the constructor and only read afterward.
 */
package app.audio.prefs;

public class ChannelId {
    private String id;

    public ChannelId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
