package com.google.firebase.auth;

/** Replacement of Firebase Authentication's GoogleAuthProvider, written for this app. */
public class GoogleAuthProvider {

    public static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        if (idToken == null && accessToken == null) {
            throw new IllegalArgumentException("Must specify an idToken or an accessToken.");
        }
        // Only one token is kept, the ID token first; Firebase's credential keeps both.
        return new AuthCredential(idToken != null ? idToken : accessToken);
    }
}
