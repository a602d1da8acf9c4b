package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database is not served
 * here): a path in the in-memory tree; a value set there is kept at once and the listeners
 * registered on the path, its parents or its children are called later, on the main thread.
 */
public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, null, null);
    }

    public DatabaseReference child(String pathString) {
        String child = Tree.normalize(pathString);
        return new DatabaseReference(path.isEmpty() ? child : path + "/" + child);
    }

    /** A child under a new unique key; keys made later sort after keys made earlier. */
    public DatabaseReference push() {
        return child(Tree.nextPushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference getParent() {
        return path.isEmpty() ? null : new DatabaseReference(path.substring(0, Math.max(0, path.lastIndexOf('/'))));
    }

    /** Keeps the value (a bean is kept as the map of its getters, as Firebase does). */
    public void setValue(Object value) {
        Tree.write(path, Tree.toStored(value));
    }

    public void removeValue() {
        Tree.write(path, null);
    }

    @Override
    public String toString() {
        return "https://app.firebaseio.example/" + path;
    }
}
