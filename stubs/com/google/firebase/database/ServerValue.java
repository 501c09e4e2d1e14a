package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

/**
 * Replacement of Firebase Realtime Database's ServerValue, written for this app: the placeholder that
 * {@link Repo} replaces with the time of the write.
 */
public class ServerValue {

    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
