/*
 * Creation hooks; DefaultActivity gives each an empty body for subclasses to override.
 */
package com.weltaria.common.act.v2.lifecycle;

import android.os.Bundle;

public interface ActivityHooks {
    void onPreCreate(Bundle savedInstanceState);

    void onPostCreateHook(Bundle savedInstanceState);

    void onReadyHook();
}
