package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement of Firebase Realtime Database, written for this app: converts Java objects
 * (beans with public getters/setters or public fields, honouring @Exclude; maps; lists; enums; boxed
 * numbers) to the tree's plain values and back.
 */
final class ClassMapper {

    private static final String TAG = "ClassMapper";

    private ClassMapper() {
    }

    /** A Java value as the tree holds it: null, String, Boolean, Long, Double or Map (lists as index maps). */
    static Object toTree(Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof String || o instanceof Boolean) {
            return o;
        }
        // Characters become one-letter strings here, whereas Firebase refuses to serialize a
        // Character and asks for a String instead.
        if (o instanceof Character) {
            return o.toString();
        }
        if (o instanceof Number) {
            return normalizeNumber((Number) o);
        }
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                Object v = toTree(e.getValue());
                if (v != null) {
                    out.put((String) e.getKey(), v);
                }
            }
            return out;
        }
        if (o instanceof Collection) {
            Map<String, Object> out = new LinkedHashMap<>();
            int i = 0;
            for (Object item : (Collection<?>) o) {
                Object v = toTree(item);
                if (v != null) {
                    out.put(String.valueOf(i), v);
                }
                i++;
            }
            return out;
        }
        if (o instanceof Enum) {
            return ((Enum<?>) o).name();
        }
        if (o.getClass().isArray()) {
            throw new DatabaseException("Serializing Arrays is not supported, please use Lists instead");
        }
        return beanToMap(o);
    }

    /** Integral numbers are kept as Long, the others as Double. */
    static Object normalizeNumber(Number n) {
        if (n instanceof Double || n instanceof Float) {
            double d = n.doubleValue();
            if (d == Math.rint(d) && d >= Long.MIN_VALUE && d <= Long.MAX_VALUE && !Double.isInfinite(d)) {
                return (long) d;
            }
            return d;
        }
        // Any other Number, such as Short, Byte or BigDecimal, is accepted and cut to a long (a
        // BigDecimal 2.5 becomes 2), whereas Firebase serializes only int, long, float and double
        // and throws for other number types.
        return n.longValue();
    }

    private static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> out = new LinkedHashMap<>();
        Class<?> c = bean.getClass();
        for (Method m : c.getMethods()) {
            String name = getterProperty(m);
            if (name == null) {
                continue;
            }
            try {
                Object v = toTree(m.invoke(bean));
                if (v != null) {
                    out.put(name, v);
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Failed to read property " + name + " of " + c.getName(), e);
            }
        }
        for (Field f : c.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())
                    || f.isAnnotationPresent(Exclude.class) || out.containsKey(f.getName())) {
                continue;
            }
            try {
                Object v = toTree(f.get(bean));
                if (v != null) {
                    out.put(f.getName(), v);
                }
            } catch (IllegalAccessException e) {
                throw new DatabaseException("Failed to read field " + f.getName() + " of " + c.getName(), e);
            }
        }
        return out;
    }

    private static String getterProperty(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || m.getReturnType() == void.class
                || m.getDeclaringClass() == Object.class || m.isBridge() || m.isAnnotationPresent(Exclude.class)) {
            return null;
        }
        String n = m.getName();
        String rest;
        if (n.startsWith("get") && n.length() > 3) {
            rest = n.substring(3);
        } else if (n.startsWith("is") && n.length() > 2
                && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
            rest = n.substring(2);
        } else {
            return null;
        }
        // Property names come only from method names, here and for setters, and from field names;
        // a @PropertyName annotation, which renames a property in Firebase, is not read.
        return propertyName(rest);
    }

    /** "IosID" -> "iosID", "URL" -> "url": the leading capitals go to lower case. */
    private static String propertyName(String rest) {
        char[] chars = rest.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    /** The tree value as plain Java: String, Boolean, Long, Double, Map, or List for index-keyed maps. */
    static Object toPlain(Object v) {
        if (!(v instanceof Map)) {
            return v;
        }
        Map<?, ?> map = (Map<?, ?>) v;
        List<Object> list = asList(map);
        if (list != null) {
            List<Object> out = new ArrayList<>(list.size());
            for (Object item : list) {
                out.add(toPlain(item));
            }
            return out;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            out.put((String) e.getKey(), toPlain(e.getValue()));
        }
        return out;
    }

    /** A map whose keys are indexes 0..n (mostly dense) as a list, else null. */
    private static List<Object> asList(Map<?, ?> map) {
        int max = -1;
        for (Object k : map.keySet()) {
            String s = (String) k;
            if (s.isEmpty() || s.length() > 9 || !s.chars().allMatch(Character::isDigit)
                    || (s.length() > 1 && s.charAt(0) == '0')) {
                return null;
            }
            max = Math.max(max, Integer.parseInt(s));
        }
        if (max < 0 || max >= 2 * map.size()) {
            return null;
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i <= max; i++) {
            list.add(map.get(String.valueOf(i)));
        }
        return list;
    }

    /** Reads a tree value as the given Java type. */
    @SuppressWarnings("unchecked")
    static <T> T fromTree(Object v, Type type) {
        return (T) convert(v, type);
    }

    private static Object convert(Object v, Type type) {
        if (v == null) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Class<?> raw = (Class<?>) p.getRawType();
            if (Map.class.isAssignableFrom(raw)) {
                // The key type argument is never checked, whereas Firebase rejects a Map target
                // whose key type is not String.
                Type valueType = p.getActualTypeArguments()[1];
                Map<String, Object> out = new HashMap<>();
                for (Map.Entry<String, Object> e : requireMap(v, raw).entrySet()) {
                    out.put(e.getKey(), convert(e.getValue(), valueType));
                }
                return out;
            }
            if (List.class.isAssignableFrom(raw) || Collection.class == raw) {
                Type itemType = p.getActualTypeArguments()[0];
                List<Object> out = new ArrayList<>();
                Map<String, Object> map = requireMap(v, raw);
                List<Object> items = asList(map);
                for (Object item : items != null ? items : new ArrayList<>(map.values())) {
                    out.add(convert(item, itemType));
                }
                return out;
            }
            return convert(v, raw);
        }
        if (type instanceof WildcardType) {
            return convert(v, ((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof TypeVariable) {
            return convert(v, ((TypeVariable<?>) type).getBounds()[0]);
        }
        if (type instanceof GenericArrayType) {
            throw new DatabaseException("Generic arrays are not supported, please use Lists instead");
        }
        Class<?> c = (Class<?>) type;
        if (c == Object.class) {
            return toPlain(v);
        }
        if (c == String.class) {
            if (v instanceof String) {
                return v;
            }
            throw failed(v, c);
        }
        if (c == Boolean.class || c == boolean.class) {
            if (v instanceof Boolean) {
                return v;
            }
            throw failed(v, c);
        }
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
            return number(v, c);
        }
        if (c.isEnum()) {
            if (!(v instanceof String)) {
                throw failed(v, c);
            }
            for (Object constant : c.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(v)) {
                    return constant;
                }
            }
            throw new DatabaseException("Could not find enum value of " + c.getName() + " for value \"" + v + "\"");
        }
        if (Map.class.isAssignableFrom(c) || Collection.class.isAssignableFrom(c)) {
            Object plain = toPlain(v);
            if (!c.isInstance(plain)) {
                throw failed(v, c);
            }
            return plain;
        }
        if (c.isArray()) {
            throw new DatabaseException("Converting to Arrays is not supported, please use Lists instead");
        }
        return mapToBean(requireMap(v, c), c);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> requireMap(Object v, Class<?> c) {
        if (!(v instanceof Map)) {
            throw failed(v, c);
        }
        return (Map<String, Object>) v;
    }

    private static DatabaseException failed(Object v, Class<?> c) {
        return new DatabaseException("Failed to convert value of type " + v.getClass().getName() + " to "
                + c.getSimpleName());
    }

    private static Object number(Object v, Class<?> c) {
        if (!(v instanceof Number)) {
            throw failed(v, c);
        }
        Number n = (Number) v;
        if (c == Long.class || c == long.class) {
            return n.longValue();
        }
        if (c == Integer.class || c == int.class) {
            long l = n.longValue();
            if (v instanceof Long && (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE)) {
                throw new DatabaseException("Numeric value out of 32-bit integer range: " + l);
            }
            return (int) l;
        }
        if (c == Double.class || c == double.class || c == Number.class) {
            return c == Number.class ? v : (Object) n.doubleValue();
        }
        if (c == Float.class || c == float.class) {
            return n.floatValue();
        }
        if (c == Short.class || c == short.class) {
            return n.shortValue();
        }
        if (c == Byte.class || c == byte.class) {
            return n.byteValue();
        }
        throw failed(v, c);
    }

    private static Object mapToBean(Map<String, Object> map, Class<?> c) {
        Object bean;
        try {
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            bean = ctor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + c.getName()
                    + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to create an instance of " + c.getName(), e);
        }
        Map<String, Method> setters = new HashMap<>();
        for (Method m : c.getMethods()) {
            if (!Modifier.isStatic(m.getModifiers()) && m.getName().startsWith("set") && m.getName().length() > 3
                    && m.getParameterCount() == 1 && !m.isBridge() && !m.isAnnotationPresent(Exclude.class)) {
                setters.put(propertyName(m.getName().substring(3)), m);
            }
        }
        for (Map.Entry<String, Object> e : map.entrySet()) {
            String name = e.getKey();
            try {
                Method setter = setters.get(name);
                if (setter != null) {
                    Type t = setter.getGenericParameterTypes()[0];
                    Object value = convert(e.getValue(), t);
                    if (value != null || !setter.getParameterTypes()[0].isPrimitive()) {
                        setter.invoke(bean, value);
                    }
                    continue;
                }
                Field field = publicField(c, name);
                if (field != null) {
                    Object value = convert(e.getValue(), field.getGenericType());
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(bean, value);
                    }
                    continue;
                }
                // Unknown keys are always just logged; Firebase's @IgnoreExtraProperties and
                // @ThrowOnExtraProperties annotations are not read here.
                Log.w(TAG, "No setter/field for " + name + " found on class " + c.getName());
            } catch (ReflectiveOperationException ex) {
                throw new DatabaseException("Failed to set property " + name + " of " + c.getName(), ex);
            }
        }
        return bean;
    }

    private static Field publicField(Class<?> c, String name) {
        for (Field f : c.getFields()) {
            if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers())
                    && !Modifier.isTransient(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                    && !f.isAnnotationPresent(Exclude.class)) {
                return f;
            }
        }
        return null;
    }
}
