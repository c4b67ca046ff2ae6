package com.google.firebase.auth;

import android.support.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

/**
 * Stand-in for Firebase Authentication's com.google.firebase.auth.FirebaseAuth, a sign-in service
 * that can't be had here. It keeps one current user in this process: anonymous sign-in gives a
 * user with a fresh uid, and signOut leaves none.
 */
public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** The signed-in user, or null when nobody is signed in. */
    @Nullable
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in as an anonymous user with a fresh uid; an already signed-in user stays. */
    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null) {
            currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
        }
        final FirebaseUser user = currentUser;
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
        return source.getTask();
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
