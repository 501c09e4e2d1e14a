package app.net.settings;

/**
 * Replacement of vimeo-networking's NetworkSettings (relocated in this app as app.net), written
 * for this app: the settings an EventTracker reports with. The app names it and reads nothing
 * from it.
 */
public class NetworkSettings {
}
