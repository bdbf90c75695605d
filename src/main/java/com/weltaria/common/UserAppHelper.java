/*
 * Tracks the most recently resumed activity as the main one, held weakly, and keeps its class name
 * so it can be written to and read back from a private preferences file. The singleton is created
 * lazily, and curApp exposes the Application that UserApp stores.
 */
package com.weltaria.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

/**
 * Holds the game's main activity; its name survives a process restart through saveAppInfo and
 * restoreAppInfo.
 */
public class UserAppHelper {
    private static final String PREFS = "UserAppHelper";
    private static final String KEY_MAIN_ACT = "mainAct";
    private static volatile UserAppHelper instance;
    private WeakReference<Activity> mainAct;
    String mainActName;

    /**
     * This uses double-checked locking; the volatile field makes the constructed instance visible
     * to other threads.
     */
    public static UserAppHelper getInstance() {
        if (instance == null) {
            synchronized (UserAppHelper.class) {
                if (instance == null) {
                    instance = new UserAppHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The value is null until UserApp.onCreate has run, and prefs() depends on it.
     */
    public static UserApp curApp() {
        return UserApp.instance;
    }

    public Activity getMainAct() {
        return mainAct != null ? mainAct.get() : null;
    }

    public void onResume(Activity activity) {
        mainAct = new WeakReference<>(activity);
        mainActName = activity.getClass().getName();
    }

    public void saveAppInfo() {
        // Before any onResume the name is null, and putString with a null value removes the key.
        prefs().edit().putString(KEY_MAIN_ACT, mainActName).apply();
    }

    public void restoreAppInfo() {
        // The current name is the default, so a missing key leaves it unchanged.
        mainActName = prefs().getString(KEY_MAIN_ACT, mainActName);
    }

    private SharedPreferences prefs() {
        return curApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
