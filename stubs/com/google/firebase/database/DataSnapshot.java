/*
 * Copies one path's value and children, and fills a bean from a kept map by reflection,
 * differently from Firebase.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database is not served here):
 * a path, the value kept there (leaves, or maps for nodes) and its children.
 */
public class DataSnapshot {

    private final String path;
    private final Object value;
    private final List<DataSnapshot> children;

    DataSnapshot(String path, Object value, List<DataSnapshot> children) {
        this.path = path;
        this.value = value;
        this.children = children == null ? new ArrayList<DataSnapshot>() : children;
    }

    public String getKey() {
        return getRef().getKey();
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    public Object getValue() {
        return value;
    }

    /** The value as a bean of the class: each kept key set through its setter or field. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        // Unlike Firebase, which converts or throws a DatabaseException, a non-map value of
        // another type is returned unchecked and fails later with a ClassCastException.
        if (!(value instanceof Map) || valueType.isInstance(value)) {
            return (T) value;
        }
        try {
            T bean = valueType.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                String name = entry.getKey();
                String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                boolean set = false;
                for (Method method : valueType.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                        method.invoke(bean, convert(entry.getValue(), method.getParameterTypes()[0]));
                        set = true;
                        break;
                    }
                }
                if (!set) {
                    // Unlike Firebase, private fields are set too, and keys with no setter or
                    // field are dropped silently.
                    for (Class<?> type = valueType; type != null && type != Object.class; type = type.getSuperclass()) {
                        try {
                            Field field = type.getDeclaredField(name);
                            field.setAccessible(true);
                            field.set(bean, convert(entry.getValue(), field.getType()));
                            break;
                        } catch (NoSuchFieldException e) {
                            // look in the superclass
                        }
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + valueType.getName(), e);
        }
    }

    private static Object convert(Object kept, Class<?> type) {
        if (kept == null || type.isInstance(kept)) {
            return kept;
        }
        if (type == String.class) {
            return String.valueOf(kept);
        }
        if (kept instanceof Number) {
            Number number = (Number) kept;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            }
            if (type == long.class || type == Long.class) {
                return number.longValue();
            }
            if (type == double.class || type == Double.class) {
                return number.doubleValue();
            }
            if (type == float.class || type == Float.class) {
                return number.floatValue();
            }
        }
        return kept;
    }

    public Iterable<DataSnapshot> getChildren() {
        return children;
    }
}
