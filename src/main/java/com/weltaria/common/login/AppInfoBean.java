package com.weltaria.common.login;

/**
 * The game's identity that it hands to the login, read from its JSON with Gson.
 */
public class AppInfoBean {
    private String dbtId = "";

    public String getDbtId() {
        return dbtId;
    }

    @Override
    public String toString() {
        return "AppInfoBean{dbtId='" + dbtId + "'}";
    }
}
