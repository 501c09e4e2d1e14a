package com.google.android.libraries.places.api;

import android.content.Context;

import java.util.Locale;

/**
 * Replacement of the Places SDK's Places entry point, written for this app: a plain stand-in with
 * no Places service. initialize keeps the API key for the process; the autocomplete screen it
 * enables is the small chooser of widget.Autocomplete.
 */
public final class Places {
    private static volatile String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        if (key == null || key.trim().isEmpty()) {
            throw new IllegalArgumentException("API Key must not be null or empty");
        }
        apiKey = key;
    }

    /** As initialize(context, key); the locale is the language of the results of the real service. */
    public static void initialize(Context context, String key, Locale locale) {
        initialize(context, key);
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }
}
