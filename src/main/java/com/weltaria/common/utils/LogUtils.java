package com.weltaria.common.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "DBT-SDK";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
