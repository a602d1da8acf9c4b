package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for Firebase Storage's UploadTask (firebase-storage is not served here): the put ends
 * at once, kept under its path when the file exists, failed when it does not.
 */
public class UploadTask {

    /** Stand-in for UploadTask.TaskSnapshot: the metadata of the file put. */
    public class TaskSnapshot {
        public StorageMetadata getMetadata() {
            return new StorageMetadata(reference);
        }
    }

    private final StorageReference reference;
    private final boolean stored;

    UploadTask(StorageReference reference, Uri uri) {
        this.reference = reference;
        this.stored = uri.getPath() != null && new File(uri.getPath()).isFile();
        if (stored) {
            StorageReference.FILES.put(reference.toString(), uri);
        }
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        if (stored) {
            listener.onSuccess(new TaskSnapshot());
        }
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        if (!stored) {
            listener.onFailure(new FileNotFoundException(reference.toString()));
        }
        return this;
    }
}
