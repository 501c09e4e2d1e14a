package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

/**
 * Replacement of Firebase Realtime Database's OnDisconnect, written for this app: writes kept by
 * {@link Repo} and applied when the client goes offline (FirebaseDatabase.goOffline).
 */
public class OnDisconnect {

    private final Repo repo;
    private final List<String> path;

    OnDisconnect(Repo repo, List<String> path) {
        this.repo = repo;
        this.path = path;
    }

    public Task<Void> setValue(Object value) {
        repo.onDisconnect(path, ClassMapper.toTree(value));
        return Tasks.forResult(null);
    }
}
