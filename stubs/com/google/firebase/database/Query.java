/*
 * Builds query specs that Repo evaluates against its tree, each modifier returning a modified
 * copy; compared with Firebase only orderByChild, equalTo(String) and limitToLast are offered for
 * shaping a query.
 */
package com.google.firebase.database;

import java.util.List;

/**
 * Replacement of Firebase Realtime Database's Query, written for this app: a location with an order
 * (by key, or by a child), a range (equalTo) and a limit, evaluated against the
 * in-memory tree of {@link Repo}; value listeners are called on the main thread.
 */
public class Query {

    static final int ORDER_BY_KEY = 0;
    static final int ORDER_BY_CHILD = 1;

    final Repo repo;
    final List<String> path;
    /**
     * With no orderBy call, children are sorted and filtered by key here, whereas Firebase orders
     * them by priority.
     */
    int orderBy = ORDER_BY_KEY;
    List<String> orderChild;
    boolean hasStart;
    Object startValue;
    String startKey;
    boolean hasEnd;
    Object endValue;
    String endKey;
    int limit;
    boolean limitFromLast;
    private boolean ordered;

    Query(Repo repo, List<String> path) {
        this.repo = repo;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(repo, path);
        q.orderBy = orderBy;
        q.orderChild = orderChild;
        q.hasStart = hasStart;
        q.startValue = startValue;
        q.startKey = startKey;
        q.hasEnd = hasEnd;
        q.endValue = endValue;
        q.endKey = endKey;
        q.limit = limit;
        q.limitFromLast = limitFromLast;
        q.ordered = ordered;
        return q;
    }

    boolean hasParams() {
        return ordered || hasStart || hasEnd || limit > 0;
    }

    boolean sameSpec(Query other) {
        return path.equals(other.path) && describe().equals(other.describe());
    }

    private String describe() {
        return orderBy + "|" + orderChild + "|" + hasStart + "|" + startValue + "|" + startKey + "|" + hasEnd + "|"
                + endValue + "|" + endKey + "|" + limit + "|" + limitFromLast;
    }

    /** The value a child is ordered by. */
    Object orderValue(String key, Object value) {
        if (orderBy == ORDER_BY_KEY) {
            return key;
        }
        Object node = value;
        for (String part : orderChild) {
            node = node instanceof java.util.Map ? ((java.util.Map<?, ?>) node).get(part) : null;
        }
        return node;
    }

    boolean inRange(String key, Object value) {
        if (orderBy == ORDER_BY_KEY) {
            return (!hasStart || Repo.KEY_ORDER.compare(key, (String) startValue) >= 0)
                    && (!hasEnd || Repo.KEY_ORDER.compare(key, (String) endValue) <= 0);
        }
        Object v = orderValue(key, value);
        if (hasStart) {
            int c = Repo.VALUE_ORDER.compare(v, startValue);
            if (c < 0 || (c == 0 && startKey != null && Repo.KEY_ORDER.compare(key, startKey) < 0)) {
                return false;
            }
        }
        if (hasEnd) {
            int c = Repo.VALUE_ORDER.compare(v, endValue);
            if (c > 0 || (c == 0 && endKey != null && Repo.KEY_ORDER.compare(key, endKey) > 0)) {
                return false;
            }
        }
        return true;
    }

    private Query ordered(int kind, List<String> child) {
        if (ordered) {
            throw new IllegalArgumentException("You can't combine multiple orderBy calls!");
        }
        Query q = copy();
        q.ordered = true;
        q.orderBy = kind;
        q.orderChild = child;
        return q;
    }

    public Query orderByChild(String path) {
        return ordered(ORDER_BY_CHILD, Repo.parsePath(path));
    }

    private Query range(boolean start, boolean end, Object value, String key) {
        Object v = ClassMapper.toTree(value);
        if (orderBy == ORDER_BY_KEY && ordered && !(v instanceof String)) {
            throw new IllegalArgumentException("You must use startAt(String value), endAt(String value) or "
                    + "equalTo(String value) in combination with orderByKey(). Other type of values or using the "
                    + "version with 2 parameters is not supported");
        }
        Query q = copy();
        if (start) {
            q.hasStart = true;
            q.startValue = v;
            q.startKey = key;
        }
        if (end) {
            q.hasEnd = true;
            q.endValue = v;
            q.endKey = key;
        }
        return q;
    }

    public Query equalTo(String value) {
        return range(true, true, value, null);
    }

    private Query limited(int n, boolean fromLast) {
        if (n <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer!");
        }
        if (limit > 0) {
            throw new IllegalArgumentException("Can't call limitToLast on query with previously set limit!");
        }
        Query q = copy();
        q.limit = n;
        q.limitFromLast = fromLast;
        return q;
    }

    public Query limitToLast(int limit) {
        return limited(limit, true);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        repo.addValueListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        repo.addValueListener(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        repo.removeValueListener(this, listener);
    }

    /** Every location is kept in this process's memory, so this has nothing to change. */
    public void keepSynced(boolean keepSynced) {
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(repo, path);
    }
}
