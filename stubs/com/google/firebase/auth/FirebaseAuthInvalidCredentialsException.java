package com.google.firebase.auth;

/** Replacement of Firebase Authentication's FirebaseAuthInvalidCredentialsException,
 * written for this app: a wrong password or a malformed email. */
public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(String errorCode, String message) {
        super(errorCode, message);
    }
}
