package com.google.firebase.auth;

/** Replacement of Firebase Authentication's FirebaseAuthUserCollisionException,
 * written for this app: an email that already has an account. */
public class FirebaseAuthUserCollisionException extends FirebaseAuthException {

    public FirebaseAuthUserCollisionException(String errorCode, String message) {
        super(errorCode, message);
    }
}
