package com.weltaria.common.permission;

import com.weltaria.common.UserAppHelper;

/**
 * The permissions to disclose below API 23, where all of them are granted at install: the
 * app's requested ones.
 */
public class PermissionList {

    public static String[] getPermissions() {
        return PermissionHelper.getRequestedPermissions(UserAppHelper.curApp());
    }
}
