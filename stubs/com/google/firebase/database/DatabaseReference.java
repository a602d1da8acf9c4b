package com.google.firebase.database;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database is not served
 * here): a path in the database; values set are kept by path.
 */
public class DatabaseReference {

    /** The values set, by path. */
    public static final Map<String, Object> VALUES = new ConcurrentHashMap<>();

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** A child under a new unique key. */
    public DatabaseReference push() {
        return child(Long.toString(System.currentTimeMillis(), 36) + UUID.randomUUID().toString().substring(0, 8));
    }

    public DatabaseReference getRef() {
        return this;
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public void setValue(Object value) {
        VALUES.put(path, value);
    }
}
