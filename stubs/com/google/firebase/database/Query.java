package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's Query (firebase-database is not served here): a path
 * in the in-memory tree (see {@link Tree}), with an optional child (or the key) to order by and a value to
 * start at. Listeners added are told of what the path holds at once and of every later write
 * (on the main thread, after the write).
 */
public class Query {

    final String path;
    final String orderByChild;
    final String startAt;

    Query(String path, String orderByChild, String startAt) {
        this.path = path;
        this.orderByChild = orderByChild;
        this.startAt = startAt;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    public Query orderByChild(String childPath) {
        return new Query(path, Tree.normalize(childPath), startAt);
    }

    public Query orderByKey() {
        return new Query(path, Tree.BY_KEY, startAt);
    }

    public Query startAt(String value) {
        return new Query(path, orderByChild, value);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Tree.listen(this, listener);
        for (DataSnapshot child : Tree.snapshot(this).getChildren()) {
            listener.onChildAdded(child, null);
        }
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Tree.listen(this, listener);
        listener.onDataChange(Tree.snapshot(this));
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(Tree.snapshot(this));
    }

    public void removeEventListener(ValueEventListener listener) {
        Tree.unlisten(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        Tree.unlisten(listener);
    }
}
