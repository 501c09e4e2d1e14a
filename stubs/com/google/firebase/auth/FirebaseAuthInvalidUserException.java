package com.google.firebase.auth;

/** Replacement of Firebase Authentication's FirebaseAuthInvalidUserException,
 * written for this app: no account for the email. */
public class FirebaseAuthInvalidUserException extends FirebaseAuthException {

    public FirebaseAuthInvalidUserException(String errorCode, String message) {
        super(errorCode, message);
    }
}
