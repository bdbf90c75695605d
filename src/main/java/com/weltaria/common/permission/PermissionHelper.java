package com.weltaria.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.weltaria.common.utils.SharedPreferencesUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PermissionHelper {
    private static final String KEY_CHECKED_PERMISSIONS = "dbt_checked_permissions";

    /**
     * The permissions the app's manifest requests, or null when unknown.
     */
    public static String[] getRequestedPermissions(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when the app requests a permission that was not requested at the last check; false on
     * the first check. Records the requested set for the next check.
     */
    public static boolean hasUpdatedPermissions(Context context) {
        String[] permissions = getRequestedPermissions(context);
        if (permissions == null) {
            permissions = new String[0];
        }
        String last = SharedPreferencesUtil.getInstance().getString(context, KEY_CHECKED_PERMISSIONS, null);
        SharedPreferencesUtil.getInstance().setString(context, KEY_CHECKED_PERMISSIONS, TextUtils.join(",", permissions));
        if (last == null) {
            return false;
        }
        Set<String> checked = new HashSet<>(Arrays.asList(last.split(",")));
        for (String permission : permissions) {
            if (!checked.contains(permission)) {
                return true;
            }
        }
        return false;
    }
}
