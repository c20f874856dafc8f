// Stand-in for Cloud Firestore's Query: filters, order, cursor and limit over a collection held in memory.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    /** Firestore's order of value types; values of one type compare by value. */
    private static final Class<?>[] TYPE_ORDER =
            {Boolean.class, Number.class, Timestamp.class, String.class, List.class, Map.class};

    final FirebaseFirestore firestore;
    final String collection;
    private final List<Predicate<DocumentSnapshot>> filters = new ArrayList<>();
    private final List<String> orderFields = new ArrayList<>();
    private final List<Direction> orderDirections = new ArrayList<>();
    private long limit = Long.MAX_VALUE;
    private DocumentSnapshot startAfter;

    Query(FirebaseFirestore firestore, String collection) {
        this.firestore = firestore;
        this.collection = collection;
    }

    private Query copy() {
        Query q = new Query(firestore, collection);
        q.filters.addAll(filters);
        q.orderFields.addAll(orderFields);
        q.orderDirections.addAll(orderDirections);
        q.limit = limit;
        q.startAfter = startAfter;
        return q;
    }

    /** Documents without the field are left out, as Firestore does. */
    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.orderFields.add(field);
        q.orderDirections.add(direction);
        q.filters.add(doc -> doc.get(field) != null);
        return q;
    }

    /**
     * There is no check here, unlike Firestore, which throws IllegalArgumentException for a limit
     * of zero or less; zero gives no documents.
     */
    public Query limit(long limit) {
        Query q = copy();
        q.limit = limit;
        return q;
    }

    public Query whereArrayContains(String field, Object value) {
        Query q = copy();
        // This uses equals, so an Integer never matches a stored Long here, unlike Firestore,
        // which matches numbers by value.
        q.filters.add(doc -> doc.get(field) instanceof List && ((List<?>) doc.get(field)).contains(value));
        return q;
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        Query q = copy();
        q.startAfter = snapshot;
        return q;
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> docs = new ArrayList<>();
        for (String id : firestore.ids(collection)) {
            DocumentSnapshot doc = new DocumentSnapshot(id, firestore.fields(collection, id));
            if (filters.stream().allMatch(f -> f.test(doc)) && (startAfter == null || compare(doc, startAfter) > 0)) {
                docs.add(doc);
            }
        }
        docs.sort(this::compare);
        return Tasks.forResult(new QuerySnapshot(new ArrayList<>(docs.subList(0, (int) Math.min(limit, docs.size())))));
    }

    /** By the order fields, then by document id in the direction of the last one. */
    private int compare(DocumentSnapshot a, DocumentSnapshot b) {
        Direction last = Direction.ASCENDING;
        for (int i = 0; i < orderFields.size(); i++) {
            last = orderDirections.get(i);
            int c = compareValues(a.get(orderFields.get(i)), b.get(orderFields.get(i)));
            if (c != 0) return last == Direction.DESCENDING ? -c : c;
        }
        int c = a.getId().compareTo(b.getId());
        return last == Direction.DESCENDING ? -c : c;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0) return c;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        // Lists and maps compare as equal here, unlike Firestore, which orders arrays element by
        // element and maps by their entries.
        return a instanceof Comparable ? ((Comparable) a).compareTo(b) : 0;
    }

    private static int rank(Object value) {
        for (int i = 0; i < TYPE_ORDER.length; i++) {
            if (TYPE_ORDER[i].isInstance(value)) return i;
        }
        return value == null ? -1 : TYPE_ORDER.length;
    }
}
