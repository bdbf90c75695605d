package com.weltaria.common.utils;

import com.weltaria.common.UserAppHelper;

import java.util.Locale;

/**
 * Where the device is: its country, from the app's current locale.
 */
public class LocationHelper {
    private static final LocationHelper instance = new LocationHelper();

    public static LocationHelper getInstance() {
        return instance;
    }

    public String getCountryCode() {
        Locale locale = UserAppHelper.curApp() != null
                ? UserAppHelper.curApp().getResources().getConfiguration().getLocales().get(0) : Locale.getDefault();
        return locale.getCountry();
    }
}
