package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/** Replacement of Firebase Authentication's FirebaseAuthException,
 * written for this app: the error of a sign-in call. */
public class FirebaseAuthException extends FirebaseException {

    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
