package com.google.firebase.auth;

/** Stand-in for Firebase Authentication's com.google.firebase.auth.FirebaseUser: a signed-in user. */
public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
