/*
 * Contract for sending a named event and its value under given network settings.
 */
package app.net;

import app.net.settings.NetworkSettings;

public interface EventTracker {
     void track(NetworkSettings settings,  String eventName,  String eventValue);

     NetworkSettings getSettings();
}
