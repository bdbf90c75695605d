package com.weltaria.common.act;

import android.app.Activity;

/**
 * Base class of the game's activities.
 */
public class BaseAct extends Activity {

    public void finishAct() {
        finish();
    }
}
