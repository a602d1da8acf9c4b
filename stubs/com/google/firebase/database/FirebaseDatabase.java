package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's FirebaseDatabase (firebase-database is not served
 * here): one database whose values are kept in memory on this machine (see {@link Tree}).
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(Tree.normalize(path));
    }
}
