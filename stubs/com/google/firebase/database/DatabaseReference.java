// Stand-in for a Realtime Database location: reads and writes go to the process's in-memory tree.
package com.google.firebase.database;

import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase db;
    final List<String> path;

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // Takes any key; the Realtime Database throws on keys containing '.', '#', '$', '[' or
        // ']'.
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.segments(pathString));
        return new DatabaseReference(db, childPath);
    }

    /** A child with a new unique key; keys pushed later sort after earlier ones. */
    public DatabaseReference push() {
        return child(db.pushKey());
    }

    @Nullable
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Replaces the value here; null deletes it. */
    public Task<Void> setValue(@Nullable Object value) {
        return db.write(path, Collections.singletonMap("", value));
    }

    /** Sets each child path of the map's keys to its value, all at once. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        return db.write(path, update);
    }

    /** The whole tree is in memory, so every location is always in sync. */
    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(path, listener);
    }
}
