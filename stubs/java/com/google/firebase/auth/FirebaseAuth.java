package com.google.firebase.auth;

import android.support.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Firebase Authentication's com.google.firebase.auth.FirebaseAuth, a sign-in service
 * that can't be had here. It keeps one current user in this process: each email gets one uid the
 * first time it signs in and the same uid ever after (the password is not checked), and signOut
 * leaves none.
 */
public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** The signed-in user, or null when nobody is signed in. */
    @Nullable
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in as the email's user, who becomes the current user. */
    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = email.trim().toLowerCase(Locale.ROOT);
        if (!users.containsKey(key)) {
            users.put(key, new FirebaseUser(UUID.randomUUID().toString().replace("-", "")));
        }
        final FirebaseUser user = currentUser = users.get(key);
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
