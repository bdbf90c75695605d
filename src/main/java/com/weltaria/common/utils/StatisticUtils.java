package com.weltaria.common.utils;

import android.util.Log;

import java.util.HashMap;

/**
 * Statistics events. The analytics server is not part of this library: events go to the log
 * with their parameters.
 */
public class StatisticUtils {
    private static final String TAG = "DBT-Statistic";

    public static void onEvent(String eventId, String value) {
        Log.i(TAG, eventId + ": " + value);
    }

    public static void onNewEvent(String eventId) {
        Log.i(TAG, eventId);
    }

    public static void onNewEvent(String eventId, HashMap<String, Object> params) {
        Log.i(TAG, eventId + ": " + params);
    }
}
