// Stand-in for the Realtime Database's DatabaseError.
package com.google.firebase.database;

/**
 * Why a listener was cancelled. The in-memory tree has no access rules and no connection to lose, so it never cancels
 * one.
 */
public class DatabaseError {
    public DatabaseException toException() {
        return new DatabaseException("The database stand-in could not serve the request");
    }
}
