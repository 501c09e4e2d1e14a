package com.google.firebase.auth;

/** Replacement of Firebase Authentication's GetTokenResult, written for this app. */
public class GetTokenResult {

    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
