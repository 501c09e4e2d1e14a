package com.google.firebase.database;

/** Replacement of Firebase Realtime Database's ValueEventListener, written for this app. */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
