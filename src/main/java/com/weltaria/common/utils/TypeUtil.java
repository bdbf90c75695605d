package com.weltaria.common.utils;

public class TypeUtil {

    /**
     * The value as text, or def when it is null.
     */
    public static String getString(Object value, String def) {
        return value == null ? def : value.toString();
    }
}
