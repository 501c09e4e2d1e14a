/*
 * Each write goes straight into the in-memory tree on the calling thread; only the listener call
 * and the Task result wait for the main thread, and no server is involved as it is in Firebase.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement of Firebase Realtime Database's DatabaseReference, written for this app: a location in
 * the in-memory tree of {@link Repo}, with writes (set, multi-path update, remove, transaction,
 * onDisconnect), push ids and child navigation; write completions are reported on the main thread.
 */
public class DatabaseReference extends Query {

    DatabaseReference(Repo repo, List<String> path) {
        super(repo, Collections.unmodifiableList(path));
    }

    /** Told when a write has been applied. */
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(repo, Repo.concat(path, Repo.parsePath(pathString)));
    }

    public DatabaseReference push() {
        return child(repo.pushId());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference(repo, Collections.<String>emptyList());
    }

    public Task<Void> setValue(Object value) {
        return write(Collections.singletonMap(path, ClassMapper.toTree(value)), null);
    }

    public void setValue(Object value, CompletionListener listener) {
        write(Collections.singletonMap(path, ClassMapper.toTree(value)), listener);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        return write(updates(update), null);
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        write(updates(update), listener);
    }

    private Map<List<String>, Object> updates(Map<String, Object> update) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            writes.put(Repo.concat(path, Repo.parsePath(e.getKey())), ClassMapper.toTree(e.getValue()));
        }
        return writes;
    }

    public Task<Void> removeValue() {
        return write(Collections.singletonMap(path, null), null);
    }

    public void removeValue(CompletionListener listener) {
        write(Collections.singletonMap(path, null), listener);
    }

    private Task<Void> write(Map<List<String>, Object> writes, CompletionListener listener) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        DatabaseError error = null;
        try {
            repo.write(writes);
        } catch (DatabaseException e) {
            // With a listener, a rejected write (such as one to .info) reaches the listener as a
            // DatabaseError with code USER_CODE_EXCEPTION, whereas Firebase throws the
            // DatabaseException.
            if (listener == null) {
                throw e;
            }
            error = DatabaseError.fromException(e);
        }
        DatabaseError finalError = error;
        repo.post(() -> {
            if (listener != null) {
                listener.onComplete(finalError, this);
            }
            source.setResult(null);
        });
        return source.getTask();
    }

    /** Reads the location once. */
    public Task<DataSnapshot> get() {
        TaskCompletionSource<DataSnapshot> source = new TaskCompletionSource<>();
        // The Task is already complete with the value held in memory, while Firebase's get asks
        // the server.
        source.setResult(new DataSnapshot(this, repo.read(path)));
        return source.getTask();
    }

    public void runTransaction(Transaction.Handler handler) {
        repo.runTransaction(this, handler);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(repo, path);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(repo.url);
        for (String part : path) {
            sb.append('/').append(part);
        }
        return sb.toString();
    }
}
