/*
 * Holds the whole database as a tree of key-ordered maps under this object's lock; each write
 * re-evaluates every registered query and posts the changed results to the main thread, with no
 * network, disk persistence or server round trip as in Firebase.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

/**
 * Part of the replacement of Firebase Realtime Database, written for this app: the database itself,
 * a JSON-like tree kept in memory for the life of the process (maps of String, Boolean, Long, Double),
 * the value-event registrations (re-evaluated after every write, delivered on the main thread when
 * their data changed), query evaluation, server timestamps, onDisconnect writes and push ids.
 */
final class Repo {

    /** Firebase's key order: keys that are 32-bit integers first (numerically), then the others. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asInt(a);
        Integer ib = asInt(b);
        if (ia != null && ib != null) {
            int c = Integer.compare(ia, ib);
            return c != 0 ? c : Integer.compare(a.length(), b.length());
        }
        if (ia != null) {
            return -1;
        }
        if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    };

    /** Firebase's value order: null, false, true, numbers, strings, objects. */
    static final Comparator<Object> VALUE_ORDER = (a, b) -> {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        if (ra == 3) {
            if (a instanceof Long && b instanceof Long) {
                return Long.compare((Long) a, (Long) b);
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (ra == 4) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    };

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    final String url;
    private Object root;
    /**
     * Starts as connected and changes only through goOnline and goOffline, while Firebase reflects
     * its actual connection to the server.
     */
    private boolean connected = true;
    private final List<Registration> registrations = new ArrayList<>();
    private final Map<List<String>, Object> onDisconnectWrites = new LinkedHashMap<>();
    private Handler mainHandler;
    private final Random random = new Random();
    private long lastPushTime;
    private final int[] lastRandChars = new int[12];

    Repo(String url) {
        this.url = url;
    }

    private static Integer asInt(String s) {
        if (s.isEmpty() || s.length() > 11) {
            return null;
        }
        try {
            int v = Integer.parseInt(s);
            return String.valueOf(v).equals(s) ? v : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int rank(Object v) {
        if (v == null) {
            return 0;
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 2 : 1;
        }
        if (v instanceof Number) {
            return 3;
        }
        if (v instanceof String) {
            return 4;
        }
        return 5;
    }

    static List<String> parsePath(String path) {
        List<String> out = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                out.add(part);
            }
        }
        for (int i = 0; i < out.size(); i++) {
            String part = out.get(i);
            boolean info = i == 0 && part.equals(".info");
            if (!info && (part.contains(".") || part.contains("#") || part.contains("$") || part.contains("[")
                    || part.contains("]"))) {
                throw new DatabaseException("Invalid Firebase Database path: " + path
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
        }
        return out;
    }

    // ---- reading ----

    synchronized Object read(List<String> path) {
        return copy(rawAt(path));
    }

    private Object rawAt(List<String> path) {
        Object node = !path.isEmpty() && path.get(0).equals(".info") ? info() : root;
        for (int i = !path.isEmpty() && path.get(0).equals(".info") ? 1 : 0; i < path.size(); i++) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(path.get(i));
        }
        return node;
    }

    private Map<String, Object> info() {
        Map<String, Object> info = new TreeMap<>(KEY_ORDER);
        info.put("connected", connected);
        // The offset is fixed at 0 here, where Firebase reports the estimated difference between
        // this device's clock and the server's.
        info.put("serverTimeOffset", 0L);
        return info;
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object v) {
        if (!(v instanceof Map)) {
            return v;
        }
        Map<String, Object> out = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
            out.put(e.getKey(), copy(e.getValue()));
        }
        return out;
    }

    /** The query's result: the node, or its children ordered, filtered and limited (in a LinkedHashMap). */
    synchronized Object evaluate(Query q) {
        Object node = rawAt(q.path);
        if (!q.hasParams()) {
            return copy(node);
        }
        if (!(node instanceof Map)) {
            return null;
        }
        @SuppressWarnings("unchecked")
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        Comparator<Map.Entry<String, Object>> byKey = (a, b) -> KEY_ORDER.compare(a.getKey(), b.getKey());
        Comparator<Map.Entry<String, Object>> order = q.orderBy == Query.ORDER_BY_KEY ? byKey
                : Comparator.<Map.Entry<String, Object>, Object>comparing(e -> q.orderValue(e.getKey(), e.getValue()),
                VALUE_ORDER).thenComparing(byKey);
        children.sort(order);
        List<Map.Entry<String, Object>> kept = new ArrayList<>();
        for (Map.Entry<String, Object> e : children) {
            if (q.inRange(e.getKey(), e.getValue())) {
                kept.add(e);
            }
        }
        if (q.limit > 0 && kept.size() > q.limit) {
            kept = q.limitFromLast ? kept.subList(kept.size() - q.limit, kept.size()) : kept.subList(0, q.limit);
        }
        if (kept.isEmpty()) {
            return null;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : kept) {
            out.put(e.getKey(), copy(e.getValue()));
        }
        return out;
    }

    // ---- writing ----

    /** Sets each path to its value (null deletes) in one step, then delivers the changed events. */
    void write(Map<List<String>, Object> writes) {
        synchronized (this) {
            // Server timestamps take this device's clock, not the server's time as in Firebase.
            long now = System.currentTimeMillis();
            for (Map.Entry<List<String>, Object> w : writes.entrySet()) {
                if (!w.getKey().isEmpty() && w.getKey().get(0).equals(".info")) {
                    throw new DatabaseException("Invalid write location: " + String.join("/", w.getKey()));
                }
                root = setAt(root, w.getKey(), 0, resolve(w.getValue(), now));
            }
            fire();
        }
    }

    @SuppressWarnings("unchecked")
    private static Object setAt(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>(KEY_ORDER);
        Object child = setAt(map.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            map.remove(path.get(i));
        } else {
            map.put(path.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Tree form with server values ({".sv": "timestamp"}) replaced; empty maps become null. */
    @SuppressWarnings("unchecked")
    static Object resolve(Object v, long now) {
        if (!(v instanceof Map)) {
            return v;
        }
        Map<String, Object> map = (Map<String, Object>) v;
        if (map.size() == 1 && map.containsKey(".sv")) {
            if ("timestamp".equals(map.get(".sv"))) {
                return now;
            }
            // Only the timestamp server value is handled; Firebase's increment server value is
            // rejected here with this exception.
            throw new DatabaseException("Invalid server value: " + map);
        }
        Map<String, Object> out = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object child = resolve(e.getValue(), now);
            if (child != null) {
                out.put(e.getKey(), child);
            }
        }
        return out.isEmpty() ? null : out;
    }

    /** Runs a transaction on the node at path; its outcome is reported on the main thread. */
    void runTransaction(DatabaseReference ref, Transaction.Handler handler) {
        DatabaseError error = null;
        boolean committed = false;
        Object after;
        synchronized (this) {
            MutableData data = new MutableData(ref.getKey(), copy(rawAt(ref.path)));
            try {
                // The handler runs once, synchronously on the caller's thread while this lock is
                // held, against the value in memory; Firebase may call doTransaction several
                // times, first with cached or null data, on its own background thread.
                Transaction.Result result = handler.doTransaction(data);
                if (result != null && result.isSuccess()) {
                    committed = true;
                    Map<List<String>, Object> w = new LinkedHashMap<>();
                    w.put(ref.path, result.getData().value());
                    write(w);
                }
            } catch (Exception e) {
                error = DatabaseError.fromException(e);
            }
            after = read(ref.path);
        }
        DatabaseError finalError = error;
        boolean finalCommitted = committed;
        DataSnapshot snapshot = new DataSnapshot(ref, after);
        post(() -> handler.onComplete(finalError, finalCommitted, snapshot));
    }

    synchronized void onDisconnect(List<String> path, Object treeValue) {
        onDisconnectWrites.put(path, treeValue);
    }

    void setConnected(boolean value) {
        synchronized (this) {
            if (connected == value) {
                return;
            }
            connected = value;
            // Going offline applies the onDisconnect writes to this tree, whereas in Firebase the
            // server applies them once the connection drops.
            if (!value && !onDisconnectWrites.isEmpty()) {
                Map<List<String>, Object> w = new LinkedHashMap<>(onDisconnectWrites);
                onDisconnectWrites.clear();
                write(w);
            } else {
                fire();
            }
        }
    }

    /** A push id: 8 characters of time, then 12 random ones (the next in order within one millisecond). */
    synchronized String pushId() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameTime) {
            for (int i = 0; i < 12; i++) {
                lastRandChars[i] = random.nextInt(64);
            }
        } else {
            int i = 11;
            while (i >= 0 && lastRandChars[i] == 63) {
                lastRandChars[i] = 0;
                i--;
            }
            if (i >= 0) {
                lastRandChars[i]++;
            }
        }
        for (int i = 0; i < 12; i++) {
            id[8 + i] = PUSH_CHARS.charAt(lastRandChars[i]);
        }
        return new String(id);
    }

    // ---- events ----

    void addValueListener(Query q, ValueEventListener listener, boolean single) {
        Registration r = new Registration(q, listener, single);
        synchronized (this) {
            r.last = evaluate(q);
            if (!single) {
                registrations.add(r);
            }
        }
        deliver(r, r.last);
    }

    synchronized void removeValueListener(Query q, ValueEventListener listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.listener == listener && r.query.sameSpec(q)) {
                r.active = false;
                it.remove();
            }
        }
    }

    private void fire() {
        for (Registration r : new ArrayList<>(registrations)) {
            Object now = evaluate(r.query);
            if (!Objects.equals(now, r.last)) {
                r.last = now;
                deliver(r, now);
            }
        }
    }

    private void deliver(Registration r, Object value) {
        DataSnapshot snapshot = new DataSnapshot(r.query.getRef(), value);
        post(() -> {
            if (r.active) {
                if (r.single) {
                    r.active = false;
                }
                r.listener.onDataChange(snapshot);
            }
        });
    }

    synchronized void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    static List<String> concat(List<String> a, List<String> b) {
        List<String> out = new ArrayList<>(a);
        out.addAll(b);
        return Collections.unmodifiableList(out);
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean single;
        volatile boolean active = true;
        Object last;

        Registration(Query query, ValueEventListener listener, boolean single) {
            this.query = query;
            this.listener = listener;
            this.single = single;
        }
    }
}
