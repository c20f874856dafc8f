// Stand-in for the Realtime Database's ValueEventListener: told the value at a location, then every change of it.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
