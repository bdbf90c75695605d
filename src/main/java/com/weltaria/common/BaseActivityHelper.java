/*
 * Static entry points through which SDK modules log lifecycle and custom events to StatisticUtils,
 * read online parameters from OnlineConfig, and query screen width and install state. Each static
 * method delegates directly, so its handling of empty or missing values is that of the method it
 * calls. The one instance member only keeps a weak reference to an activity.
 */
package com.weltaria.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.weltaria.common.config.OnlineConfig;
import com.weltaria.common.utils.StatisticUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Per-activity helper of the SDK, plus the static entry points the modules use for online
 * parameters and statistics.
 */
public class BaseActivityHelper {
    /**
     * The reference is weak so the helper doesn't keep a finished activity alive.
     */
    private WeakReference<Activity> activity;

    public void init(Activity act) {
        activity = new WeakReference<>(act);
    }

    public static void onResume(Activity act) {
        // Events carry only the simple class name, so activities with the same name in different
        // packages report alike.
        StatisticUtils.onEvent("activity_resume", act.getClass().getSimpleName());
    }

    public static void onPause(Activity act) {
        StatisticUtils.onEvent("activity_pause", act.getClass().getSimpleName());
    }

    public static int getScreenWidth(Activity act) {
        return act.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getOnlineConfigParams(String key) {
        return getOnlineConfigParams(UserAppHelper.curApp(), key);
    }

    public static String getOnlineConfigParams(Context context, String key) {
        // A null context falls back to the application from UserAppHelper.curApp().
        return OnlineConfig.getConfigParams(context != null ? context : UserAppHelper.curApp(), key);
    }

    public static void onEvent(String eventId, String value) {
        StatisticUtils.onEvent(eventId, value);
    }

    public static void onNewEvent(String eventId) {
        StatisticUtils.onNewEvent(eventId);
    }

    public static void onNewEvent(String eventId, HashMap<String, Object> params, int level) {
        StatisticUtils.onNewEvent(eventId, params);
    }

    /**
     * True when the installed version is the first one installed, not an update.
     */
    public static boolean isInstallVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // lastUpdateTime starts equal to firstInstallTime and moves on with each update, so
            // equal values mean no update has been installed yet.
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (Exception e) {
            // Any lookup failure reports the install as not the first one.
            return false;
        }
    }
}
