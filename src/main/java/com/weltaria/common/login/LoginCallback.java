/*
 * Callback through which a login reports either the signed-in user or a code and a message.
 */
package com.weltaria.common.login;

public interface LoginCallback {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(int code, String msg);
}
