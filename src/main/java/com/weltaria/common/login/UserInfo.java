package com.weltaria.common.login;

/**
 * A signed-in user, stored and handed on as JSON.
 */
public class UserInfo {
    public String userId;
    public String nickName;
    public String userName;
    public UserType type;

    public enum UserType {
        TOURIST, QQ, WECHAT, FACEBOOK, GOOGLE, LINE, SDK
    }
}
