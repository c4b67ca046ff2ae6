package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Stand-in for Firebase Realtime Database's com.google.firebase.database.FirebaseDatabase, a cloud
 * service that can't be had here. It keeps one JSON-like tree in memory for this process: a node
 * is a TreeMap of child key to child node, a leaf is the value that was set (String, number,
 * Boolean). Children are ordered by key, so push keys come out in the order they were made.
 * Listener callbacks are posted to the main looper, as the real client delivers them.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private final TreeMap<String, Object> root = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private long lastPushTime;
    private long pushCount;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    static List<String> segments(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }

    /** A key that sorts after every key made before it: 8 characters of time, 12 of a counter. */
    synchronized String nextPushKey() {
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime);
        return encode(lastPushTime, 8) + encode(pushCount++, 12);
    }

    private static String encode(long n, int length) {
        char[] chars = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = PUSH_CHARS.charAt((int) (n % 64));
            n /= 64;
        }
        return new String(chars);
    }

    /** A fresh copy of the value at path (a TreeMap for a node with children), or null. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return normalize(node);
    }

    /** Sets (or, for null, removes) the value at path, then tells the listeners on or under it. */
    synchronized void write(List<String> path, Object value) {
        Object stored = normalize(value);
        if (path.isEmpty()) {
            root.clear();
            if (stored instanceof Map) {
                root.putAll(asNode(stored));
            }
        } else {
            List<TreeMap<String, Object>> parents = new ArrayList<>();
            TreeMap<String, Object> node = root;
            for (String key : path.subList(0, path.size() - 1)) {
                parents.add(node);
                Object child = node.get(key);
                if (!(child instanceof TreeMap)) {
                    if (stored == null) {
                        parents = null;
                        break;
                    }
                    child = new TreeMap<String, Object>();
                    node.put(key, child);
                }
                node = asNode(child);
            }
            if (parents != null) {
                String last = path.get(path.size() - 1);
                if (stored != null) {
                    node.put(last, stored);
                } else {
                    node.remove(last);
                    // Like the real database, a node left without children no longer exists.
                    for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                        parents.get(i).remove(path.get(i));
                        node = parents.get(i);
                    }
                }
            }
        }
        for (Registration registration : registrations) {
            if (overlaps(registration.path, path)) {
                deliver(registration);
            }
        }
    }

    synchronized void addListener(List<String> path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        deliver(registration);
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.listener == listener && registration.path.equals(path)) {
                registrations.remove(i);
            }
        }
    }

    /** Posts the current value to a continuous listener, unless it already has that value. */
    private void deliver(final Registration registration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object value;
                synchronized (FirebaseDatabase.this) {
                    if (!registrations.contains(registration)) {
                        return;
                    }
                    value = read(registration.path);
                    if (registration.delivered && Objects.equals(value, registration.lastValue)) {
                        return;
                    }
                    registration.delivered = true;
                    registration.lastValue = read(registration.path);
                }
                registration.listener.onDataChange(new DataSnapshot(keyOf(registration.path), value));
            }
        });
    }

    static String keyOf(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    private static boolean overlaps(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> asNode(Object node) {
        return (TreeMap<String, Object>) node;
    }

    /** Deep copy: maps become TreeMaps keyed by String, without null or empty children. */
    private static Object normalize(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        TreeMap<String, Object> node = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object child = normalize(entry.getValue());
            if (child != null) {
                node.put(String.valueOf(entry.getKey()), child);
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static class Registration {
        final List<String> path;
        final ValueEventListener listener;
        boolean delivered;
        Object lastValue;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
