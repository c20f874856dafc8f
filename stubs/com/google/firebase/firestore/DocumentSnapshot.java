// Stand-in for Cloud Firestore's DocumentSnapshot: a document's fields, or none when it doesn't exist.
package com.google.firebase.firestore;

import androidx.annotation.Nullable;
import com.google.firebase.Timestamp;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> fields;

    DocumentSnapshot(String id, @Nullable Map<String, Object> fields) {
        this.id = id;
        this.fields = fields;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return fields != null;
    }

    @Nullable
    public Object get(String field) {
        // A dotted path matches only a top-level key here, unlike Firestore, which reads nested
        // map fields.
        return fields == null ? null : fields.get(field);
    }

    @Nullable
    public String getString(String field) {
        return typed(field, String.class);
    }

    @Nullable
    public Timestamp getTimestamp(String field) {
        return typed(field, Timestamp.class);
    }

    private <T> T typed(String field, Class<T> type) {
        Object value = get(field);
        if (value != null && !type.isInstance(value)) {
            throw new RuntimeException("Field '" + field + "' is not a " + type.getName());
        }
        return type.cast(value);
    }
}
