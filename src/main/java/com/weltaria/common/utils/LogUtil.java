/*
 * Writes debug and error messages to Logcat under the caller's tag.
 */
package com.weltaria.common.utils;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
