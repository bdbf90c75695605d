package com.tallara.dbtlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Hosts the chosen channel's login: starts it with the config JSON of the LOGIN extra, hands
 * activity results on to the manager, and finishes once the channel has answered.
 */
public class DBTLoginActivity extends Activity {
    public static final String LOGIN = "com.tallara.dbtlogin.DBTLoginActivity.LOGIN";
    private static WeakReference<DBTLoginActivity> running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        running = new WeakReference<>(this);
        LoginChannel channel = DBTLoginManager.getChannel(DBTLoginManager.currentChannel);
        if (channel == null) {
            DBTLoginManager.getInstance().finishLogin("fail", "no login channel " + DBTLoginManager.currentChannel);
            return;
        }
        channel.login(this, getIntent().getStringExtra(LOGIN));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DBTLoginManager.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called by DBTLoginManager.finishLogin: the channel has answered.
     */
    static void finishRunning() {
        DBTLoginActivity activity = running == null ? null : running.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        running = null;
    }
}
