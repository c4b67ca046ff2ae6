package com.google.firebase.database;

/** Stand-in for Firebase Realtime Database's com.google.firebase.database.DatabaseError. */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
