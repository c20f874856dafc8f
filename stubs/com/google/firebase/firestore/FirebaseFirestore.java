// Stand-in for Cloud Firestore.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Read-only documents held in memory, seeded from the class path resource /data/firestore.json, whose format is
 * <pre>
 *   {"<collection>": {"<docId>": {"<field>": <value>, ...}, ...}, ...}
 * </pre>
 * JSON integers become Long, other numbers Double, arrays List, objects Map; a document's field "date", a string in
 * ISO-8601 (e.g. "2026-11-30T10:00:00Z"), becomes a com.google.firebase.Timestamp.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    /** Collection name to document id to fields. */
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();

    @SuppressWarnings("unchecked")
    private FirebaseFirestore() {
        try (InputStream in = FirebaseFirestore.class.getResourceAsStream("/data/firestore.json")) {
            if (in != null) {
                Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
                Map<String, Map<String, Map<String, Object>>> all = (Map<String, Map<String, Map<String, Object>>>)
                        gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Object.class);
                all.values().forEach(docs -> docs.values().forEach(doc -> doc.computeIfPresent("date",
                        (field, date) -> new Timestamp(Date.from(Instant.parse((String) date))))));
                collections.putAll(all);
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
        // Any path is taken as one collection name here, unlike Firestore, which splits it on
        // slashes and throws when it names a document.
        return new CollectionReference(this, collectionPath);
    }

    /** The document's fields, null when it doesn't exist. */
    Map<String, Object> fields(String collection, String id) {
        return collections.getOrDefault(collection, Collections.emptyMap()).get(id);
    }

    Collection<String> ids(String collection) {
        return collections.getOrDefault(collection, Collections.emptyMap()).keySet();
    }
}
