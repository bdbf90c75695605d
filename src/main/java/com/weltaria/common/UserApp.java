package com.weltaria.common;

import android.app.Application;

import com.weltaria.common.act.v2.ActivityStack;

/**
 * The game's Application: keeps itself for UserAppHelper.curApp() and tracks its activities.
 */
public class UserApp extends Application {
    static UserApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
    }
}
