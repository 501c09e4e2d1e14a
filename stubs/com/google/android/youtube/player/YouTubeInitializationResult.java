package com.google.android.youtube.player;

/**
 * Replacement of the YouTube Android Player API's YouTubeInitializationResult, written for this
 * app: why a player could not be made.
 */
public enum YouTubeInitializationResult {
    SUCCESS,
    DEVELOPER_KEY_INVALID
}
