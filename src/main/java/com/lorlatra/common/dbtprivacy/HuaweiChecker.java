/*
 * Tells whether Build.MANUFACTURER matches the shown literal, ignoring case.
 */
package com.lorlatra.common.dbtprivacy;

import android.os.Build;

public class HuaweiChecker {

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
