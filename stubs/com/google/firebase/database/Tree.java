/*
 * Keeps the whole database in one static map and the registrations in a list; a write changes the
 * map at once under the class lock, and listeners get before-and-after copies later on the main
 * thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Part of the Firebase Realtime Database stand-in (firebase-database is not served here): the
 * database itself, one tree of maps in memory, and the listeners registered on it. Listeners
 * added hear of what is there at once; of a write they hear later, on the main thread.
 */
final class Tree {

    private static final Map<String, Object> ROOT = new TreeMap<String, Object>();
    private static final List<Object[]> LISTENERS = new ArrayList<Object[]>();
    /** What orderByKey orders by, in the place of a child's name. */
    static final String BY_KEY = "$key";
    private static long lastPushTime;
    private static int pushCounter;

    private Tree() {
    }

    static String normalize(String path) {
        String result = path == null ? "" : path.trim();
        while (result.startsWith("/")) {
            result = result.substring(1);
        }
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /** Keys that sort in the order they were made, like Firebase push ids. */
    static synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        pushCounter = now == lastPushTime ? pushCounter + 1 : 0;
        lastPushTime = now;
        // Unlike Firebase's 20-character push ids with random characters, these are a dash, the
        // 13-digit millisecond time and a 4-digit per-millisecond counter.
        return String.format("-%013d%04d", now, pushCounter);
    }

    /** What setValue keeps: leaves as they are, maps and beans as maps of kept values. */
    @SuppressWarnings("unchecked")
    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        Map<String, Object> map = new TreeMap<String, Object>();
        if (value instanceof Map) {
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) value).entrySet()) {
                Object stored = toStored(entry.getValue());
                if (stored != null) {
                    map.put(String.valueOf(entry.getKey()), stored);
                }
            }
            return map;
        }
        // Unlike Firebase, public fields and @Exclude are ignored, and a List is kept as a map of
        // getter-like methods such as isEmpty instead of its elements.
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            if (method.getParameterTypes().length != 0 || Modifier.isStatic(method.getModifiers())
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String property = name.startsWith("get") && name.length() > 3 ? name.substring(3)
                    : name.startsWith("is") && name.length() > 2 ? name.substring(2) : null;
            if (property == null) {
                continue;
            }
            try {
                Object stored = toStored(method.invoke(value));
                if (stored != null) {
                    map.put(Character.toLowerCase(property.charAt(0)) + property.substring(1), stored);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot keep " + value, e);
            }
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> copy = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static Object read(String path) {
        Object node = ROOT;
        if (path.isEmpty()) {
            return node;
        }
        for (String segment : path.split("/")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<String, Object>) node).get(segment);
        }
        return node;
    }

    static void write(String path, Object value) {
        final List<Object[]> toCall = new ArrayList<Object[]>();
        synchronized (Tree.class) {
            Map<Object[], Object> before = new LinkedHashMap<Object[], Object>();
            for (Object[] registration : LISTENERS) {
                if (affects(path, ((Query) registration[0]).path)) {
                    before.put(registration, copy(read(((Query) registration[0]).path)));
                }
            }
            put(path, value);
            for (Map.Entry<Object[], Object> entry : before.entrySet()) {
                Query query = (Query) entry.getKey()[0];
                toCall.add(new Object[]{query, entry.getKey()[1], entry.getValue(), copy(read(query.path)), snapshot(query)});
            }
        }
        // as Firebase does, the listeners hear of a write later, on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Object[] call : toCall) {
                    if (isListening(call[1])) {
                        Tree.notify((Query) call[0], call[1], call[2], call[3], (DataSnapshot) call[4]);
                    }
                }
            }
        });
    }

    private static synchronized boolean isListening(Object listener) {
        for (Object[] registration : LISTENERS) {
            if (registration[1] == listener) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static synchronized void put(String path, Object value) {
        if (path.isEmpty()) {
            ROOT.clear();
            if (value instanceof Map) {
                ROOT.putAll((Map<String, Object>) value);
            }
            return;
        }
        String[] segments = path.split("/");
        Map<String, Object> node = ROOT;
        for (int i = 0; i < segments.length - 1; i++) {
            Object next = node.get(segments[i]);
            if (!(next instanceof Map)) {
                if (value == null) {
                    return;
                }
                next = new TreeMap<String, Object>();
                node.put(segments[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (value == null) {
            node.remove(segments[segments.length - 1]);
        } else {
            node.put(segments[segments.length - 1], value);
        }
    }

    private static boolean affects(String written, String listened) {
        return written.isEmpty() || listened.isEmpty() || written.equals(listened)
                || written.startsWith(listened + "/") || listened.startsWith(written + "/");
    }

    @SuppressWarnings("unchecked")
    private static void notify(Query query, Object listener, Object before, Object now, DataSnapshot after) {
        // Unlike Firebase, which raises a value event only when the data changed, every write at,
        // above or below the path calls onDataChange.
        if (listener instanceof ValueEventListener) {
            ((ValueEventListener) listener).onDataChange(after);
            return;
        }
        ChildEventListener childListener = (ChildEventListener) listener;
        Map<String, Object> old = before instanceof Map ? (Map<String, Object>) before : Collections.<String, Object>emptyMap();
        Map<String, Object> current = now instanceof Map ? (Map<String, Object>) copy(now) : Collections.<String, Object>emptyMap();
        TreeSet<String> keys = new TreeSet<String>(old.keySet());
        keys.addAll(current.keySet());
        // Unlike Firebase, previousChildName is always null, onChildMoved never comes, and startAt
        // is checked only on the new value, so a child leaving the range gets no onChildRemoved
        // and one entering it gets onChildChanged.
        for (String key : keys) {
            if (!current.containsKey(key)) {
                childListener.onChildRemoved(snapshot(query.getRef().child(key).path, old.get(key)));
            } else if (!old.containsKey(key)) {
                if (matches(query, key, current.get(key))) {
                    childListener.onChildAdded(snapshot(query.getRef().child(key).path, current.get(key)), null);
                }
            } else if (!old.get(key).equals(current.get(key)) && matches(query, key, current.get(key))) {
                childListener.onChildChanged(snapshot(query.getRef().child(key).path, current.get(key)), null);
            }
        }
    }

    static synchronized void listen(Query query, Object listener) {
        LISTENERS.add(new Object[]{query, listener});
    }

    static synchronized void unlisten(Object listener) {
        for (int i = LISTENERS.size() - 1; i >= 0; i--) {
            if (LISTENERS.get(i)[1] == listener) {
                LISTENERS.remove(i);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static boolean matches(Query query, String key, Object child) {
        if (query.startAt == null) {
            return true;
        }
        return orderValue(query, key, child).compareTo(query.startAt) >= 0;
    }

    @SuppressWarnings("unchecked")
    private static String orderValue(Query query, String key, Object child) {
        if (BY_KEY.equals(query.orderByChild)) {
            return key;
        }
        if (query.orderByChild == null || !(child instanceof Map)) {
            return "";
        }
        Object value = ((Map<String, Object>) child).get(query.orderByChild);
        return value == null ? "" : String.valueOf(value);
    }

    private static DataSnapshot snapshot(String path, Object value) {
        return new DataSnapshot(path, copy(value), childrenOf(path, value, null));
    }

    /** The value at the query's path, its children filtered and ordered by the query. */
    static synchronized DataSnapshot snapshot(final Query query) {
        Object value = copy(read(query.path));
        return new DataSnapshot(query.path, value, childrenOf(query.path, value, query));
    }

    @SuppressWarnings("unchecked")
    private static List<DataSnapshot> childrenOf(String path, Object value, final Query query) {
        List<DataSnapshot> children = new ArrayList<DataSnapshot>();
        if (!(value instanceof Map)) {
            return children;
        }
        final Map<String, Object> map = (Map<String, Object>) value;
        List<String> keys = new ArrayList<String>(new TreeSet<String>(map.keySet()));
        if (query != null && query.orderByChild != null) {
            Collections.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    int order = orderValue(query, a, map.get(a)).compareTo(orderValue(query, b, map.get(b)));
                    return order != 0 ? order : a.compareTo(b);
                }
            });
        }
        for (String key : keys) {
            if (query == null || matches(query, key, map.get(key))) {
                children.add(snapshot(new DatabaseReference(path).child(key).path, map.get(key)));
            }
        }
        return children;
    }
}
