/*
 * Declares the Activity accessor and finishAct; AbstractActivity resolves both through
 * ActivityStack.
 */
package com.weltaria.common.act.v2.lifecycle;

import android.app.Activity;

public interface ActivityHost {

    Activity getAct();

    void finishAct();
}
