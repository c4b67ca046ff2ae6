package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stand-in for Firebase Cloud Storage's com.google.firebase.storage.StorageReference: a path in
 * the in-memory {@link FirebaseStorage}.
 */
public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** The reference at a path ("a" or "a/b") below this one. */
    public StorageReference child(String pathString) {
        StringBuilder childPath = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                childPath.append(childPath.length() == 0 ? "" : "/").append(segment);
            }
        }
        return new StorageReference(storage, childPath.toString());
    }

    /** Uploads the file's bytes to this path, replacing what was there. */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(storage, path, uri);
    }

    /** The stored bytes; fails when nothing is stored here or it is larger than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        TaskCompletionSource<byte[]> source = new TaskCompletionSource<>();
        byte[] bytes = storage.get(path);
        if (bytes == null) {
            source.setException(new FileNotFoundException("Object does not exist at location: " + path));
        } else if (bytes.length > maxDownloadSizeBytes) {
            source.setException(new IOException("the maximum allowed buffer size was exceeded."));
        } else {
            source.setResult(bytes.clone());
        }
        return source.getTask();
    }

    /** The URL that {@link FirebaseStorage#getReferenceFromUrl} resolves back to this path. */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        if (storage.get(path) == null) {
            source.setException(new FileNotFoundException("Object does not exist at location: " + path));
        } else {
            source.setResult(Uri.parse(FirebaseStorage.URL_PREFIX + path));
        }
        return source.getTask();
    }
}
