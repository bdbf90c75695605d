// Stand-in for the QQ login SDK's channel, which is not rebuilt: its login answers failure.
package com.tallara.dbtlogin.channel;

import android.app.Activity;
import android.content.Intent;

import com.tallara.dbtlogin.DBTLoginManager;
import com.tallara.dbtlogin.LoginChannel;

public class QQLoginChannel implements LoginChannel {

    @Override
    public void login(Activity activity, String config) {
        DBTLoginManager.getInstance().finishLogin("fail", "QQ login SDK is not available");
    }

    @Override
    public void logout(Activity activity) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
