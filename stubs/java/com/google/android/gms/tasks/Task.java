package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' com.google.android.gms.tasks.Task: the result of an
 * asynchronous call. Listeners run on the main looper once the task completes. Tasks are made
 * with {@link TaskCompletionSource}.
 */
public abstract class Task<TResult> {

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);
}
