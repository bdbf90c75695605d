package com.weltaria.common.utils;

import com.weltaria.common.newstatistic.utils.ConvertUtils;

public class TypeUtil {

    /**
     * The value as text, or def when it is null.
     */
    public static String getString(Object value, String def) {
        return ConvertUtils.toTextOrDefault(value, def);
    }
}
