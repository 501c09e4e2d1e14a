package com.google.firebase;

/**
 * Replacement of Firebase's FirebaseNetworkException (firebase-common), written for this app: the
 * error of a call that could not reach the service.
 */
public class FirebaseNetworkException extends FirebaseException {

    public FirebaseNetworkException(String message) {
        super(message);
    }
}
