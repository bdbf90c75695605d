/*
 * Joins AbstractActivity with ActivityHost and ActivityHooks, giving the three hooks empty bodies
 * so subclasses override only those they need.
 */
package com.weltaria.common.act.v2.base;

import android.os.Bundle;

import com.weltaria.common.act.v2.lifecycle.ActivityHooks;
import com.weltaria.common.act.v2.lifecycle.ActivityHost;

public abstract class DefaultActivity extends AbstractActivity implements ActivityHost, ActivityHooks {
    @Override
    public void onPreCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onPostCreateHook(Bundle savedInstanceState) {

    }

    @Override
    public void onReadyHook() {

    }

}
