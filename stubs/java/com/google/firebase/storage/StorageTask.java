package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Cloud Storage's com.google.firebase.storage.StorageTask: a Task that also
 * reports progress. Success and failure listeners run on the main looper, as with any Task.
 */
public abstract class StorageTask<ResultT> extends Task<ResultT> {

    private final TaskCompletionSource<ResultT> source = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super ResultT>> progressListeners = new ArrayList<>();

    @Override
    public StorageTask<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        source.getTask().addOnSuccessListener(listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(OnFailureListener listener) {
        source.getTask().addOnFailureListener(listener);
        return this;
    }

    public synchronized StorageTask<ResultT> addOnProgressListener(OnProgressListener<? super ResultT> listener) {
        progressListeners.add(listener);
        return this;
    }

    void progress(ResultT snapshot) {
        List<OnProgressListener<? super ResultT>> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(progressListeners);
        }
        for (OnProgressListener<? super ResultT> listener : listeners) {
            listener.onProgress(snapshot);
        }
    }

    void succeed(ResultT snapshot) {
        source.setResult(snapshot);
    }

    void fail(Exception e) {
        source.setException(e);
    }
}
