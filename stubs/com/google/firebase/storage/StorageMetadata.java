package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage's StorageMetadata (firebase-storage is not served here): where a
 * file was put.
 */
public class StorageMetadata {

    private final StorageReference reference;

    StorageMetadata(StorageReference reference) {
        this.reference = reference;
    }

    public StorageReference getReference() {
        return reference;
    }
}
