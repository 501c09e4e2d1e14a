package com.google.firebase.database;

/** Replacement of Firebase Realtime Database's DatabaseException, written for this app. */
public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
