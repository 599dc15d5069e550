// Stand-in for Firebase Realtime Database: a failed read. The in-memory tree has no access
// rules, so the stand-in itself never cancels a read.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
