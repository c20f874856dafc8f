// Stand-in for the Realtime Database's object mapping.
package com.google.firebase.database;

import android.util.Log;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Mapper {
    /** The database's child order: integer keys first, by value, then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        boolean ia = isInt(a), ib = isInt(b);
        if (ia && ib) return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
        return ia != ib ? (ia ? -1 : 1) : a.compareTo(b);
    };

    private Mapper() {
    }

    private static boolean isInt(String key) {
        return key.matches("0|-?[1-9]\\d{0,8}");
    }

    /** The stored form of a value: String, Boolean, Long, Double or a sorted map (lists by index); null if empty. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double) return value;
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) put(map, String.valueOf(e.getKey()), e.getValue());
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) value) put(map, String.valueOf(i++), item);
        } else {
            try {
                // Only getters are read here, so a public field without a getter is not stored,
                // unlike the Realtime Database, which also writes public fields.
                for (Method m : value.getClass().getMethods()) {
                    String name = m.getName();
                    boolean isGetter = name.startsWith("is") && m.getReturnType() == boolean.class;
                    int prefix = name.startsWith("get") ? 3 : isGetter ? 2 : 0;
                    if (prefix > 0 && name.length() > prefix && m.getParameterCount() == 0
                            && !Modifier.isStatic(m.getModifiers()) && m.getDeclaringClass() != Object.class
                            && !m.isAnnotationPresent(Exclude.class)) {
                        String property = Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
                        put(map, property, m.invoke(value));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Could not serialize " + value.getClass().getName() + ": " + e, e);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        Object node = toTree(value);
        if (node != null) map.put(key, node);
    }

    /** A node as plain Java values: maps, lists for nodes keyed 0..n with at most half missing, leaves. */
    @SuppressWarnings("unchecked")
    static Object plain(Object node) {
        if (!(node instanceof Map)) return node;
        List<Object> list = asList((Map<String, Object>) node);
        if (list != null) {
            list.replaceAll(Mapper::plain);
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        ((Map<String, Object>) node).forEach((k, v) -> map.put(k, plain(v)));
        return map;
    }

    private static List<Object> asList(Map<String, Object> node) {
        int max = -1;
        for (String key : node.keySet()) {
            if (!isInt(key) || key.startsWith("-")) return null;
            max = Math.max(max, Integer.parseInt(key));
        }
        if (max >= 2 * node.size()) return null;
        List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
        node.forEach((k, v) -> list.set(Integer.parseInt(k), v));
        return list;
    }

    /** A stored node converted to type; a value of another kind throws. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convert(Object node, Type type) throws Exception {
        if (node == null) return null;
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : null;
        Class<?> c = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
        if (c == Object.class) return plain(node);
        // A node of another type throws ClassCastException here, unlike the Realtime Database,
        // which throws DatabaseException.
        if (c == String.class) return (String) node;
        if (c == Boolean.class || c == boolean.class) return (Boolean) node;
        if (c == Long.class || c == long.class) return (Long) node;
        // A Double node throws ClassCastException here and an out-of-range Long throws
        // ArithmeticException, unlike the Realtime Database, which takes any number in range and
        // throws DatabaseException otherwise.
        if (c == Integer.class || c == int.class) return Math.toIntExact((Long) node);
        if (c == Double.class || c == double.class) return ((Number) node).doubleValue();
        if (c.isEnum()) return Enum.valueOf((Class) c, (String) node);
        if (Map.class.isAssignableFrom(c)) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                map.put(e.getKey(), convert(e.getValue(), args == null ? Object.class : args[1]));
            }
            return map;
        }
        if (Collection.class.isAssignableFrom(c)) {
            List<Object> list = asList((Map<String, Object>) node);
            if (list == null) {
                throw new DatabaseException("Keys " + ((Map<?, ?>) node).keySet() + " do not make a list");
            }
            for (int i = 0; i < list.size(); i++) {
                list.set(i, convert(list.get(i), args == null ? Object.class : args[0]));
            }
            return list;
        }
        return bean((Map<String, Object>) node, c);
    }

    private static Object bean(Map<String, Object> node, Class<?> c) throws Exception {
        // A class without a no-argument constructor throws NoSuchMethodException here, unlike the
        // Realtime Database, which throws DatabaseException.
        Constructor<?> constructor = c.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object bean = constructor.newInstance();
        for (Map.Entry<String, Object> e : node.entrySet()) {
            String name = e.getKey();
            String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            Field field = field(c, name);
            Method setter = null;
            boolean excluded = field != null && field.isAnnotationPresent(Exclude.class);
            for (Method m : c.getMethods()) {
                if (m.getName().equals("set" + cap) && m.getParameterCount() == 1) setter = m;
                if (m.isAnnotationPresent(Exclude.class)
                        && Arrays.asList("get" + cap, "is" + cap, "set" + cap).contains(m.getName())) {
                    excluded = true;
                }
            }
            if (excluded) continue;
            if (setter != null) {
                setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
            } else if (field != null) {
                field.setAccessible(true);
                field.set(bean, convert(e.getValue(), field.getGenericType()));
            } else if (!c.isAnnotationPresent(IgnoreExtraProperties.class)) {
                Log.w("Firebase", c.getName() + " has no property " + name + " to take the stored value");
            }
        }
        return bean;
    }

    private static Field field(Class<?> c, String name) {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers())) return f;
            }
        }
        return null;
    }
}
