/*
 * Reads typed values from the application's manifest meta-data. It falls back to the caller's
 * default when the meta-data is missing, the key is absent, or the stored value has another type.
 */
package com.weltaria.common;

import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's settings: the manifest's application meta-data, read on each call.
 */
public class AppConfig {

    public static boolean getBoolean(String key, boolean def) {
        Bundle data = metaData();
        return data != null ? data.getBoolean(key, def) : def;
    }

    public static int getInt(String key, int def) {
        Bundle data = metaData();
        return data != null ? data.getInt(key, def) : def;
    }

    /**
     * UserApp.onCreate must have run, since curApp is read here; metaData itself is null when the
     * manifest declares none.
     */
    private static Bundle metaData() {
        UserApp app = UserAppHelper.curApp();
        try {
            return app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
