package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage's FirebaseStorage (firebase-storage is not served here): the root
 * of one bucket whose files are kept in memory.
 */
public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
