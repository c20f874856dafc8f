// Stand-in for the Realtime Database's DataSnapshot: the value at a location at one moment.
package com.google.firebase.database;

import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object node;

    /** node is a stored tree node, which the database never changes in place. */
    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    @Nullable
    public String getKey() {
        return ref.getKey();
    }

    @Nullable
    public Object getValue() {
        return Mapper.plain(node);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        try {
            return (T) Mapper.convert(node, type);
        } catch (DatabaseException e) {
            throw e;
        } catch (Exception e) {
            String at = "/" + String.join("/", ref.path);
            throw new DatabaseException("The value at " + at + " is no " + type.getName() + ": " + e, e);
        }
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                children.add(new DataSnapshot(ref.child(e.getKey()), e.getValue()));
            }
        }
        return children;
    }
}
