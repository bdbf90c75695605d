package com.weltaria.common.utils;

import com.weltaria.common.UserAppHelper;

/**
 * Where the device is: its country, from the app's current locale.
 */
public class LocationHelper {
    private static final LocationHelper instance = new LocationHelper();

    public static LocationHelper getInstance() {
        return instance;
    }

    public String getCountryCode() {
        return UserAppHelper.curApp().getResources().getConfiguration().locale.getCountry();
    }
}
