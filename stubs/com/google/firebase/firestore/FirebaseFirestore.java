// Stand-in for Cloud Firestore.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Read-only documents held in memory, seeded from the class path resource /data/firestore.json, whose format is
 * <pre>
 *   {"<collection>": {"<docId>": {"<field>": <value>, ...}, ...}, ...}
 * </pre>
 * JSON integers become Long, other numbers Double, arrays List, objects Map; a string field named "date" in ISO-8601
 * (e.g. "2026-11-30T10:00:00Z") becomes a com.google.firebase.Timestamp.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    /** Collection name to document id to fields. */
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();

    @SuppressWarnings("unchecked")
    private FirebaseFirestore() {
        try (InputStream in = FirebaseFirestore.class.getResourceAsStream("/data/firestore.json")) {
            if (in != null) {
                String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                Map<String, Object> all = (Map<String, Object>) value(null, new JSONObject(json));
                all.forEach((name, docs) -> collections.put(name, (Map<String, Map<String, Object>>) docs));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read /data/firestore.json: " + e, e);
        }
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** The document's fields, null when it doesn't exist. */
    Map<String, Object> fields(String collection, String id) {
        return collections.getOrDefault(collection, Collections.emptyMap()).get(id);
    }

    Collection<String> ids(String collection) {
        return collections.getOrDefault(collection, Collections.emptyMap()).keySet();
    }

    private static Object value(String field, Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, value(key, ((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(value(null, ((JSONArray) json).get(i)));
            return list;
        }
        if (json instanceof Integer || json instanceof Long) return ((Number) json).longValue();
        if ("date".equals(field) && json instanceof String) {
            return new Timestamp(Date.from(Instant.parse((String) json)));
        }
        return JSONObject.NULL.equals(json) ? null : json;
    }
}
