package com.weltaria.common.utils;

/**
 * Debug and error log.
 */
public class idc {

    public static void BQs(String tag, String msg) {
        LogUtil.log(tag, msg);
    }

    public static void vIKN(String tag, String msg) {
        LogUtil.logError(tag, msg);
    }
}
