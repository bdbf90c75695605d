/*
 * Reads and writes strings, ints and booleans in a single private preferences file through one
 * eagerly created instance. Each accessor opens the file by name on every call. Writes use apply,
 * so they land in memory at once and reach disk in the background.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltaria.common.UserAppHelper;

/**
 * One preferences file for the whole SDK. The forms without a context use the app's.
 */
public class SharedPreferencesUtil {
    private static final String PREFS = "DBTSharedPreferences";
    private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        // These context-free forms need UserApp.onCreate to have run.
        return getString(UserAppHelper.curApp(), key, def);
    }

    public void setString(String key, String value) {
        setString(UserAppHelper.curApp(), key, value);
    }

    public String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public void setString(Context context, String key, String value) {
        // apply reports no failure, and a read straight after the call already sees the new value
        // from memory.
        prefs(context).edit().putString(key, value).apply();
    }

    public int getInt(Context context, String key, int def) {
        // Reading a key that was stored under another type throws ClassCastException.
        return prefs(context).getInt(key, def);
    }

    public void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
