/*
 * Declares getAct, finishAct, and an int value read by getBIsInitReady and written by
 * setBIsInitReady.
 */
package com.weltaria.common.act.v2.lifecycle;

import android.app.Activity;

public interface ReadyActivityHost {

    Activity getAct();

    int getBIsInitReady();

    void setBIsInitReady(int isInitReady);

    void finishAct();
}
