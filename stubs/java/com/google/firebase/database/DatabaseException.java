package com.google.firebase.database;

/** Stand-in for Firebase Realtime Database's com.google.firebase.database.DatabaseException. */
public class DatabaseException extends RuntimeException {
    DatabaseException(String message) {
        super(message);
    }
}
