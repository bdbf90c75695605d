// Stand-in for a channel login SDK (QQ, WeChat, Facebook, Google, LINE), which is not rebuilt:
// its login answers failure.
package com.tallara.dbtlogin.channel;

import android.app.Activity;
import android.content.Intent;

import com.tallara.dbtlogin.DBTLoginManager;
import com.tallara.dbtlogin.LoginChannel;

public abstract class UnavailableLoginChannel implements LoginChannel {
    private final String sdkName;

    protected UnavailableLoginChannel(String sdkName) {
        this.sdkName = sdkName;
    }

    @Override
    public void login(Activity activity, String config) {
        DBTLoginManager.getInstance().finishLogin("fail", sdkName + " login SDK is not available");
    }

    @Override
    public void logout(Activity activity) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
