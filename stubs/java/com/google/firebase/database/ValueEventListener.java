package com.google.firebase.database;

import android.support.annotation.NonNull;

/** Stand-in for Firebase Realtime Database's com.google.firebase.database.ValueEventListener. */
public interface ValueEventListener {
    void onDataChange(@NonNull DataSnapshot dataSnapshot);

    /** Never called by the in-memory stand-in, which has no access rules to refuse a read. */
    void onCancelled(@NonNull DatabaseError error);
}
