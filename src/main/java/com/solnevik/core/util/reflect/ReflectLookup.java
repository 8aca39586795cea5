package com.solnevik.core.util.reflect;

import java.lang.reflect.Field;

/**
 * Reads static fields of a class found by name.
 */
public final class ReflectLookup {

    private final Class<?> type;

    private ReflectLookup(Class<?> type) {
        this.type = type;
    }

    public static ReflectLookup on(String className) throws ClassNotFoundException {
        return new ReflectLookup(Class.forName(className));
    }

    /**
     * The value of the named static field.
     */
    public Object get(String name) throws NoSuchFieldException, IllegalAccessException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
