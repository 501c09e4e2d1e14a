package com.google.firebase.auth;

/** Replacement of Firebase Authentication's AuthCredential, written for this app: a Google ID token. */
public class AuthCredential {

    private final String token;

    AuthCredential(String token) {
        this.token = token;
    }

    String token() {
        return token;
    }
}
