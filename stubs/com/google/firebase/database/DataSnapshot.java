// Stand-in for the Firebase Realtime Database's DataSnapshot: a copy of the value at a path
// of the in-memory tree (null where there is none). getValue fills an object's public fields
// back, in the number types the fields declare. No database server behind it.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public boolean hasChildren() {
        return value instanceof Map;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
            }
        }
        return new DataSnapshot(node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) convert(value, type);
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        if (type == Object.class) {
            return value;
        }
        // A number or boolean asked for as a String comes back as its text here, whereas the real
        // client's mapper throws a DatabaseException for any value that is not a string.
        if (type == String.class && !(value instanceof Map)) {
            return String.valueOf(value);
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == Integer.class || type == int.class) {
                return number.intValue();
            }
            if (type == Long.class || type == long.class) {
                return number.longValue();
            }
            if (type == Double.class || type == double.class) {
                return number.doubleValue();
            }
        }
        if (value instanceof Boolean && (type == Boolean.class || type == boolean.class)) {
            return value;
        }
        if (value instanceof Map && !type.isPrimitive() && !type.getName().startsWith("java.")) {
            return fill((Map<?, ?>) value, type);
        }
        throw new IllegalStateException("Cannot convert " + value.getClass().getName() + " to " + type.getName());
    }

    private static Object fill(Map<?, ?> map, Class<?> type) {
        try {
            Object object = type.getDeclaredConstructor().newInstance();
            // Only public fields are filled and setters are never called, whereas the real
            // client's mapper also sets properties through public setters.
            for (Field field : type.getFields()) {
                Object fieldValue = map.get(field.getName());
                if (fieldValue != null && !Modifier.isStatic(field.getModifiers())
                        && !Modifier.isFinal(field.getModifiers())) {
                    field.set(object, convert(fieldValue, field.getType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make a " + type.getName(), e);
        }
    }
}
