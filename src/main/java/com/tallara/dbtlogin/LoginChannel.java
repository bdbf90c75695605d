package com.tallara.dbtlogin;

import android.app.Activity;
import android.content.Intent;

/**
 * A channel SDK's side of the login. It answers through DBTLoginManager.finishLogin: "success"
 * with the user JSON, else "cancel" or "fail" with a message.
 */
public interface LoginChannel {
    /**
     * Runs in DBTLoginActivity with the channel's config JSON.
     */
    void login(Activity activity, String config);

    void logout(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
