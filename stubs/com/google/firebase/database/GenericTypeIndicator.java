package com.google.firebase.database;

/**
 * Replacement of Firebase Realtime Database's GenericTypeIndicator, written for this app: subclassed
 * anonymously so that DataSnapshot.getValue can read the generic type argument.
 */
public abstract class GenericTypeIndicator<T> {
}
