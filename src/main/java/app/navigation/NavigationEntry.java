package app.navigation;

import app.core.ColorRes;

/**
 * A tap-target tip: shown once for an event on a named view; the preference key records that it
 * was seen. A tip waits until the tip whose id it dependsOn has been seen.
 */
public class NavigationEntry {
    public final NavigationEvent event;
    public final String name;
    public final String id;
    public String dependsOn = "";
    public final String title;
    public final String description;
    public int color = ColorRes.white;
    /** Optional, set after construction: the lesson a tip points at, and what to do with it. */
    public String lessonTitle;
    public String lessonCode;
    public boolean openLesson;
    /** Optional id given to the tap-target view, and a preference flag written when it is done. */
    public int tapId;
    public String doneFlag;
    public String type;
    private final String preferenceKey;

    public NavigationEntry(NavigationEvent event, String name, String preferenceKey, String title, String description) {
        this.event = event;
        this.name = name;
        this.id = preferenceKey;
        this.preferenceKey = preferenceKey;
        this.title = title;
        this.description = description;
    }

    public String getPreferenceKey() {
        return preferenceKey;
    }

    public String getKey() {
        return preferenceKey;
    }
}
