package com.weltaria.common.utils;

import com.weltaria.common.newstatistic.utils.ConvertUtils;

/**
 * Number parsing with a default.
 */
public class IVD {

    public static int BQs(String value, int def) {
        return ConvertUtils.toIntOrDefault(value, def);
    }

    public static long BQs(String value, long def) {
        return ConvertUtils.toLongOrDefault(value, def);
    }
}
