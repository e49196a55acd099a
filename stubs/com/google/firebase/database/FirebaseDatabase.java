// Stand-in for the Firebase Realtime Database's FirebaseDatabase: the game's server is one
// in-memory tree per process (nested maps in key order, leaves String/Number/Boolean).
// Listeners get the snapshot of their path later on the main looper, when added and after
// every write at, above or below their path. No database server behind it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    private final Map<String, Object> root = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        // No key characters are checked, whereas the real client throws a DatabaseException for
        // paths containing '.', '#', '$', '[' or ']'.
        return new DatabaseReference(this, join("", path));
    }

    static String join(String parent, String child) {
        StringBuilder path = new StringBuilder(parent);
        for (String segment : child.split("/")) {
            if (!segment.isEmpty()) {
                path.append(path.length() == 0 ? "" : "/").append(segment);
            }
        }
        return path.toString();
    }

    /** A copy of the value at path, or null where there is none. */
    synchronized Object read(String path) {
        Object node = root;
        for (String segment : segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return copy(node);
    }

    /** Stores value (a String, Number, Boolean, Map or an object's public fields) at path. */
    @SuppressWarnings("unchecked")
    synchronized void write(String path, Object value) {
        Object data = toData(value);
        String[] segments = segments(path);
        // A String, Number or Boolean written at the root is dropped and leaves the tree empty,
        // whereas the real database stores it as the root value.
        if (segments.length == 0) {
            root.clear();
            if (data instanceof Map) {
                root.putAll((Map<String, Object>) data);
            }
        } else {
            Map<String, Object> node = root;
            for (int i = 0; i < segments.length - 1; i++) {
                Object next = node.get(segments[i]);
                if (!(next instanceof Map)) {
                    next = new TreeMap<String, Object>();
                    node.put(segments[i], next);
                }
                node = (Map<String, Object>) next;
            }
            if (data == null) {
                node.remove(segments[segments.length - 1]);
            } else {
                node.put(segments[segments.length - 1], data);
            }
        }
        // Every related listener is posted on each write, even when the stored value is unchanged,
        // whereas the real client calls value listeners only when the data at their path actually
        // changes.
        for (Registration registration : registrations) {
            if (!registration.once && related(registration.path, path)) {
                post(registration);
            }
        }
    }

    synchronized void addListener(String path, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(path, listener, once);
        registrations.add(registration);
        post(registration);
    }

    synchronized void removeListener(String path, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.path.equals(path) && registration.listener == listener) {
                registrations.remove(i);
            }
        }
    }

    private void post(final Registration registration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DataSnapshot snapshot;
                synchronized (FirebaseDatabase.this) {
                    // A listener removed before its turn hears nothing.
                    if (!registrations.contains(registration)) {
                        return;
                    }
                    if (registration.once) {
                        registrations.remove(registration);
                    }
                    snapshot = new DataSnapshot(read(registration.path));
                }
                registration.listener.onDataChange(snapshot);
            }
        });
    }

    private static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b)
                || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    /** Deep copy; empty maps count as no value. */
    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            Object child = copy(entry.getValue());
            if (child != null) {
                copy.put(String.valueOf(entry.getKey()), child);
            }
        }
        return copy.isEmpty() ? null : copy;
    }

    private static Object toData(Object value) {
        // Numbers keep their own boxed type, so an Integer reads back as an Integer, whereas the
        // real client returns whole numbers as Long.
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putData(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            try {
                for (java.lang.reflect.Field field : value.getClass().getFields()) {
                    if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                        putData(map, field.getName(), field.get(value));
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("Cannot store " + value.getClass().getName(), e);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putData(Map<String, Object> map, String key, Object value) {
        Object data = toData(value);
        if (data != null) {
            map.put(key, data);
        }
    }

    private static class Registration {

        final String path;
        final ValueEventListener listener;
        final boolean once;

        Registration(String path, ValueEventListener listener, boolean once) {
            this.path = path;
            this.listener = listener;
            this.once = once;
        }
    }
}
