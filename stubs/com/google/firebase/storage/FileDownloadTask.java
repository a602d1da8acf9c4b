/*
 * Copies the put file while being built and tells each listener the outcome as it is added;
 * Firebase fails with a StorageException and calls listeners later on the main thread.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for Firebase Storage's FileDownloadTask (firebase-storage is not served here): the
 * download ends at once, copying the file kept under the path to the destination; it fails when
 * nothing was put there.
 */
public class FileDownloadTask {

    /** Stand-in for FileDownloadTask.TaskSnapshot. */
    public class TaskSnapshot {
    }

    private final Exception failure;

    FileDownloadTask(StorageReference reference, File destination) {
        Exception error = null;
        Uri stored = StorageReference.FILES.get(reference.toString());
        if (stored == null || stored.getPath() == null) {
            error = new FileNotFoundException(reference.toString());
        } else {
            try (InputStream in = new FileInputStream(stored.getPath());
                 OutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                error = e;
            }
        }
        this.failure = error;
    }

    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        if (failure == null) {
            listener.onSuccess(new TaskSnapshot());
        }
        return this;
    }

    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        if (failure != null) {
            listener.onFailure(failure);
        }
        return this;
    }
}
