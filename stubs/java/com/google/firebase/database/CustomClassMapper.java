// Part of the small working replacement of the Firebase Realtime Database client for this app
// (stubs/): maps the app's objects to tree nodes and back by the real client's bean rules.
// Properties are the public getters (getX / isX give "x", leading capitals lowered) and the public
// fields (by their own name); reading back uses the setter of a property, else its field.
package com.google.firebase.database;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class CustomClassMapper {
    /** Keys in the real client's order: 32-bit integer keys first by value, then the rest as strings. */
    private static final Comparator<String> KEYS = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = intKey(a), y = intKey(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            return x != null ? -1 : y != null ? 1 : a.compareTo(b);
        }
    };

    private CustomClassMapper() {
    }

    static TreeMap<String, Object> newNode() {
        return new TreeMap<>(KEYS);
    }

    /** An object as a tree node: leaves stay, Lists, Maps and the app's objects become children. */
    static Object toNode(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) {
            return o;
        }
        if (o instanceof Double || o instanceof Float) {
            return ((Number) o).doubleValue();
        }
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        Map<String, Object> values = new LinkedHashMap<>();
        // The real client rejects maps with non-String keys, but here any key is turned into a
        // String.
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                values.put(String.valueOf(e.getKey()), e.getValue());
            }
        } else if (o instanceof Collection) {
            int i = 0;
            for (Object v : (Collection<?>) o) {
                values.put(String.valueOf(i++), v);
            }
        } else {
            // Arrays, enums and Characters reach this bean branch. The real client rejects arrays
            // and Characters and writes an enum as its name, and no annotation such as @Exclude or
            // @PropertyName is looked at here.
            try {
                for (Map.Entry<String, AccessibleObject> p : properties(o.getClass()).entrySet()) {
                    values.put(p.getKey(), p.getValue() instanceof Method
                            ? ((Method) p.getValue()).invoke(o) : ((Field) p.getValue()).get(o));
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not serialize " + o.getClass().getName(), e);
            }
        }
        TreeMap<String, Object> node = newNode();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object child = toNode(e.getValue());
            if (child != null) {
                node.put(e.getKey(), child);
            }
        }
        return node.isEmpty() ? null : node;
    }

    /** A tree node as the given type: String, Boolean, numbers, Lists, Maps, Object or an app class. */
    static Object fromNode(Object node, Type type) {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (node == null || raw == Object.class) {
            return plain(node);
        }
        if (raw == String.class || raw == Boolean.class || raw == boolean.class) {
            if (!(raw == String.class ? node instanceof String : node instanceof Boolean)) {
                throw fail(node, raw);
            }
            return node;
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
            if (!(node instanceof Number)) {
                throw fail(node, raw);
            }
            Number n = (Number) node;
            // A long outside the int range is cut down by intValue here, where the real client
            // throws for a value out of the 32-bit range.
            if (raw == int.class || raw == Integer.class) {
                return n.intValue();
            } else if (raw == long.class || raw == Long.class) {
                return n.longValue();
            } else if (raw == double.class || raw == Double.class) {
                return n.doubleValue();
            } else if (raw == float.class || raw == Float.class) {
                return n.floatValue();
            }
            throw fail(node, raw);
        }
        if (raw.isAssignableFrom(ArrayList.class)) {
            Object list = plain(node);
            if (!(list instanceof List)) {
                throw new RuntimeException("Expected a List while deserializing, but got a " + list.getClass());
            }
            Type item = typeArgument(type, 0);
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < ((List<?>) list).size(); i++) {
                out.add(fromNode(((Map<?, ?>) node).get(String.valueOf(i)), item));
            }
            return out;
        }
        if (!(node instanceof Map)) {
            throw fail(node, raw);
        }
        if (raw.isAssignableFrom(HashMap.class)) {
            Map<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                out.put((String) e.getKey(), fromNode(e.getValue(), typeArgument(type, 1)));
            }
            return out;
        }
        return toBean((Map<?, ?>) node, raw);
    }

    private static Object toBean(Map<?, ?> node, Class<?> c) {
        Map<String, AccessibleObject> known = properties(c);
        Map<String, Member> writers = new HashMap<>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (m.getName().startsWith("set") && m.getParameterTypes().length == 1
                        && !Modifier.isStatic(m.getModifiers()) && !m.isBridge()
                        && known.containsKey(beanName(m.getName()))) {
                    writers.putIfAbsent(beanName(m.getName()), m);
                }
            }
        }
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())
                        && known.keySet().stream().anyMatch(f.getName()::equalsIgnoreCase)) {
                    writers.putIfAbsent(f.getName(), f);
                }
            }
        }
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<?, ?> e : node.entrySet()) {
                // A key with no matching setter or field is skipped silently, where the real
                // client logs a warning naming the missing setter or field.
                Member w = writers.get((String) e.getKey());
                if (w instanceof Method) {
                    ((Method) w).setAccessible(true);
                    ((Method) w).invoke(bean, fromNode(e.getValue(), ((Method) w).getGenericParameterTypes()[0]));
                } else if (w instanceof Field) {
                    ((Field) w).setAccessible(true);
                    ((Field) w).set(bean, fromNode(e.getValue(), ((Field) w).getGenericType()));
                }
            }
            return bean;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Class " + c.getName() + " does not define a no-argument constructor.", e);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize " + c.getName(), e);
        }
    }

    /** Readable properties by name: public getters, then public fields not already named. */
    private static Map<String, AccessibleObject> properties(Class<?> c) {
        Map<String, AccessibleObject> properties = new LinkedHashMap<>();
        for (Method m : c.getMethods()) {
            String name = m.getName();
            if ((name.startsWith("get") || name.startsWith("is")) && !name.equals("getClass")
                    && m.getParameterTypes().length == 0 && m.getReturnType() != void.class
                    && !Modifier.isStatic(m.getModifiers()) && !m.isBridge()) {
                properties.put(beanName(name), m);
            }
        }
        for (Field f : c.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                properties.putIfAbsent(f.getName(), f);
            }
        }
        return properties;
    }

    /** getNamaMerchant gives namaMerchant, isActive gives active, getURL gives url. */
    private static String beanName(String method) {
        char[] chars = method.substring(method.startsWith("is") ? 2 : 3).toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    /** Plain Java values: children with keys 0..n (at least half present) as an ArrayList, else a Map. */
    private static Object plain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        for (Object key : map.keySet()) {
            Integer i = intKey((String) key);
            max = i == null || i < 0 ? Integer.MAX_VALUE : Math.max(max, i);
        }
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) {
                list.add(plain(map.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            out.put((String) e.getKey(), plain(e.getValue()));
        }
        return out;
    }

    private static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (int) value : null;
    }

    private static Type typeArgument(Type type, int i) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[i] : Object.class;
    }

    private static RuntimeException fail(Object node, Class<?> type) {
        return new RuntimeException("Failed to convert value of type " + node.getClass().getName() + " to " + type.getName());
    }
}
