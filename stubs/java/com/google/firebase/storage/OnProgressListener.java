package com.google.firebase.storage;

/** Stand-in for Firebase Cloud Storage's com.google.firebase.storage.OnProgressListener. */
public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
