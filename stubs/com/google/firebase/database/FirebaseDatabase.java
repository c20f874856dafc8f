// Stand-in for the Firebase Realtime Database.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * One in-memory JSON tree for the process, seeded from the class path resource /data/rtdb.json (a plain JSON tree)
 * when present; value listeners are called on the main thread.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final List<Registration> listeners = new ArrayList<>();
    private long lastPushTime;
    private int pushCount;
    /** Null, a leaf (String, Boolean, Long, Double) or a sorted map; never changed in place, so snapshots share it. */
    private Object root;

    private static final class Registration {
        final DatabaseReference ref;
        final ValueEventListener listener;

        Registration(DatabaseReference ref, ValueEventListener listener) {
            this.ref = ref;
            this.listener = listener;
        }
    }

    private FirebaseDatabase() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/data/rtdb.json")) {
            if (in != null) {
                Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
                root = Mapper.toTree(gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Object.class));
            }
        } catch (Exception e) {
            throw new DatabaseException("Could not read /data/rtdb.json: " + e, e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /** The tree lives in memory for the whole process and no connection can drop, so there is nothing to cache. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, segments(path));
    }

    static List<String> segments(String path) {
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) segments.add(s);
        }
        return segments;
    }

    Task<Void> write(List<String> base, Map<String, ?> update) {
        synchronized (this) {
            Object before = root;
            Object after = root;
            // Overlapping keys such as "a" and "a/b" are applied in the map's order, where the
            // Realtime Database rejects an update whose paths overlap.
            for (Map.Entry<String, ?> e : update.entrySet()) {
                List<String> path = new ArrayList<>(base);
                path.addAll(segments(e.getKey()));
                after = setIn(after, path, 0, Mapper.toTree(e.getValue()));
            }
            root = after;
            for (Registration r : listeners) {
                Object value = getIn(after, r.ref.path);
                if (!Objects.equals(getIn(before, r.ref.path), value)) deliver(r, value);
            }
        }
        return Tasks.forResult(null);
    }

    synchronized void listen(DatabaseReference ref, ValueEventListener listener) {
        Registration r = new Registration(ref, listener);
        listeners.add(r);
        deliver(r, getIn(root, ref.path));
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        listeners.removeIf(r -> r.listener == listener && r.ref.path.equals(path));
    }

    private void deliver(Registration r, Object value) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (!listeners.contains(r)) return;
            }
            r.listener.onDataChange(new DataSnapshot(r.ref, value));
        });
    }

    /** The time in milliseconds, zero-padded, then a counter within the same millisecond: keys sort by time. */
    synchronized String pushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        pushCount = now == lastPushTime ? pushCount + 1 : 0;
        lastPushTime = now;
        // Twenty digits here, where Realtime Database push keys are twenty characters of time then
        // random characters; both sort by time.
        return String.format(Locale.ROOT, "%015d%05d", now, pushCount);
    }

    @SuppressWarnings("unchecked")
    private static Object getIn(Object node, List<String> path) {
        for (String key : path) node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
        return node;
    }

    /** A copy of node with value at path; maps left empty disappear, as the database keeps no empty nodes. */
    @SuppressWarnings("unchecked")
    private static Object setIn(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        Map<String, Object> map = new TreeMap<>(Mapper.KEY_ORDER);
        if (node instanceof Map) map.putAll((Map<String, Object>) node);
        Object child = setIn(map.get(path.get(i)), path, i + 1, value);
        if (child == null) map.remove(path.get(i)); else map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }
}
