package com.google.firebase.auth;

/**
 * Replacement of Firebase Authentication's AuthResult, written for this app (a class here; the real
 * one is an interface with the same method).
 */
public class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
