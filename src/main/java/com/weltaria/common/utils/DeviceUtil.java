package com.weltaria.common.utils;

import android.provider.Settings;

import com.weltaria.common.UserAppHelper;

public class DeviceUtil {

    /**
     * The device's ANDROID_ID, "" when it has none. The flag doesn't change the id.
     */
    public static String getDeviceId(boolean refresh) {
        String id = Settings.Secure.getString(UserAppHelper.curApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
