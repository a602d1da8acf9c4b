package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Firebase Storage's StorageReference (firebase-storage is not served here): a path
 * in the bucket; a put keeps the file's Uri under the path.
 */
public class StorageReference {

    /** The files put, by path. */
    public static final Map<String, Uri> FILES = new ConcurrentHashMap<>();

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(this, uri);
    }

    /** Copies the file kept under this path to the destination. */
    public FileDownloadTask getFile(File destination) {
        return new FileDownloadTask(this, destination);
    }

    @Override
    public String toString() {
        return "gs://app/" + path;
    }
}
