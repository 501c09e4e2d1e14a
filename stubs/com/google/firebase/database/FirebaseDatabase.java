package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.util.Collections;

/**
 * Replacement of Firebase Realtime Database's FirebaseDatabase, written for this app: the entry point
 * to one in-memory database per process (see {@link Repo}), named by the app's firebase_database_url.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final FirebaseApp app;
    private final Repo repo;

    private FirebaseDatabase(FirebaseApp app, Repo repo) {
        this.app = app;
        this.repo = repo;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            FirebaseApp app = FirebaseApp.getInstance();
            instance = new FirebaseDatabase(app, new Repo(app.getOptions().getDatabaseUrl()));
        }
        return instance;
    }

    public FirebaseApp getApp() {
        return app;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(repo, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(repo, Repo.parsePath(path));
    }

    /** The data lives in this process's memory whatever this says. */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    public void goOnline() {
        repo.setConnected(true);
    }

    /** Applies the onDisconnect writes and reports .info/connected false. */
    public void goOffline() {
        repo.setConnected(false);
    }
}
