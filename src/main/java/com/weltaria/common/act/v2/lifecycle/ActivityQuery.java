/*
 * View, string, intent, app info and helper queries on the driven activity plus setup steps; in
 * AbstractActivity getActivityHelper returns null until initHelper runs.
 */
package com.weltaria.common.act.v2.lifecycle;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;

import com.weltaria.common.BaseActivityHelper;

public interface ActivityQuery {
    void setContentLayout(int layoutResID);

    void setView(View view);

    View findViewById2(int id);

    BaseActivityHelper getActivityHelper();

    Intent getActivityIntent();

    ApplicationInfo getAppInfo();

    String getString2(int resId);

    void initHelper();

    boolean isFinishing2();

    void markInitialized();

    void finishAct();

    void onReady();
}
