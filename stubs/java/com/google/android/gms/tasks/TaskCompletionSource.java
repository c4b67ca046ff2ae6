package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' com.google.android.gms.tasks.TaskCompletionSource: makes a
 * {@link Task} and completes it once. Every listener is posted to the main looper, whether it was
 * added before or after completion, so callers see the result asynchronously as with the real
 * services.
 */
public class TaskCompletionSource<TResult> {

    private final SourceTask task = new SourceTask();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception e) {
        task.complete(null, e);
    }

    private class SourceTask extends Task<TResult> {
        private boolean complete;
        private TResult result;
        private Exception exception;
        private final List<OnSuccessListener<? super TResult>> successListeners = new ArrayList<>();
        private final List<OnFailureListener> failureListeners = new ArrayList<>();

        @Override
        public synchronized Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
            if (complete) {
                deliver(listener, null);
            } else {
                successListeners.add(listener);
            }
            return this;
        }

        @Override
        public synchronized Task<TResult> addOnFailureListener(OnFailureListener listener) {
            if (complete) {
                deliver(null, listener);
            } else {
                failureListeners.add(listener);
            }
            return this;
        }

        synchronized void complete(TResult result, Exception exception) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            for (OnSuccessListener<? super TResult> listener : successListeners) {
                deliver(listener, null);
            }
            for (OnFailureListener listener : failureListeners) {
                deliver(null, listener);
            }
            successListeners.clear();
            failureListeners.clear();
        }

        private void deliver(final OnSuccessListener<? super TResult> onSuccess, final OnFailureListener onFailure) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (exception == null && onSuccess != null) {
                        onSuccess.onSuccess(result);
                    } else if (exception != null && onFailure != null) {
                        onFailure.onFailure(exception);
                    }
                }
            });
        }
    }
}
