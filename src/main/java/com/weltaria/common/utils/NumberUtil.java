package com.weltaria.common.utils;

import com.weltaria.common.newstatistic.utils.ConvertUtils;

public class NumberUtil {

    /**
     * The number in the text, or def when it holds none.
     */
    public static int parseInt(String text, int def) {
        return ConvertUtils.toIntOrDefault(text == null ? null : text.trim(), def);
    }
}
