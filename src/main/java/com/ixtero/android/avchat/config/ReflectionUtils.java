package com.ixtero.android.avchat.config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection helper of the AV-chat parameters: the values of a class's static fields.
 */
public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    public static List<Object> getStaticFieldValues(Class<?> clazz) {
        List<Object> values = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                try {
                    field.setAccessible(true);
                    values.add(field.get(null));
                } catch (IllegalAccessException e) {
                    // an inaccessible field adds no key
                }
            }
        }
        return values;
    }
}
