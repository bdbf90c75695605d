package com.weltaria.common.config;

import android.content.Context;

/**
 * Online parameters: the key/value answer of the parameter server, kept in the app's
 * SharedPreferences file "OnlineConfig" (the server itself is not part of this library).
 */
public class OnlineConfig {
    private static final String PREFS = "OnlineConfig";
    private static boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        initialized = true;
    }

    public static String getConfigParams(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
