// Stand-in for the pay SDK's manager and its channel sign-in, which are not rebuilt. Sign-in
// answers failure; only a test's own call (signInForTest, setMarketTypeForTest) changes that.
package com.weltaria.pay;

import com.weltaria.common.login.LoginCallback;
import com.weltaria.common.login.UserInfo;

public class PayManagerCom {
    private static final PayManagerCom instance = new PayManagerCom();
    private int marketType;
    private UserInfo signedInUser;

    public static PayManagerCom getInstance() {
        return instance;
    }

    public int getMarketType() {
        return marketType;
    }

    public void thirdUserLogin(LoginCallback callback) {
        if (signedInUser != null) {
            callback.onLoginSuccess(signedInUser);
        } else {
            callback.onLoginFailed(-1, "pay SDK sign-in is not available");
        }
    }

    /** For tests only: the user the next sign-ins answer with (null: they fail again). */
    public void signInForTest(UserInfo user) {
        signedInUser = user;
    }

    /** For tests only: the market type the pay SDK would report. */
    public void setMarketTypeForTest(int type) {
        marketType = type;
    }
}
