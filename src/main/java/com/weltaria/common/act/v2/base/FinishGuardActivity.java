package com.weltaria.common.act.v2.base;

import com.weltaria.common.act.v2.lifecycle.ReadyActivityHost;

/**
 * Activity base class that implements ReadyActivityHost.
 * Once blocked, calls to finishActivity() are ignored.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class FinishGuardActivity extends AbstractActivity implements ReadyActivityHost {

    // One-way switch. Nothing here clears it, so once set, both finishActivity and finishAct stop
    // finishing the activity. A direct getAct().finish() still works.
    private boolean finishBlocked = false;

    @Override
    public void finishActivity() {
        // While blocked, the request is dropped silently and not queued for later.
        if (!finishBlocked) {
            super.finishActivity();
        }
    }

    /**
     * Makes every later finishActivity() call a no-op.
     */
    public void blockFinish() {
        finishBlocked = true;
    }
}
