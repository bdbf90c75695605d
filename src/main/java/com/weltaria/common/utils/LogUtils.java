/*
 * Adds a fixed SDK tag for untagged messages and passes everything on to LogUtil at debug level.
 */
package com.weltaria.common.utils;

public class LogUtils {
    private static final String TAG = "DBT-SDK";

    public static void d(String tag, String msg) {
        LogUtil.log(tag, msg);
    }

    public static void log(String msg) {
        LogUtil.log(TAG, msg);
    }
}
