package com.google.android.libraries.places.widget.model;

/**
 * Replacement of the Places SDK's AutocompleteActivityMode, written for this app.
 */
public enum AutocompleteActivityMode {
    FULLSCREEN,
    OVERLAY
}
