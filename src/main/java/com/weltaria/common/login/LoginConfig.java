package com.weltaria.common.login;

import java.util.Map;

/**
 * The game's login settings, read from its JSON with Gson: the login type (its digits choose the
 * channels), the QQ and WeChat keys and the configs of other channels by channel key.
 */
public class LoginConfig {
    private String loginType;
    private ChannelConfig qqConfig;
    private ChannelConfig wechatConfig;
    private Map<String, ChannelConfig> customConfig;

    public String getLoginType() {
        return loginType;
    }

    public ChannelConfig getQqConfig() {
        return qqConfig;
    }

    public ChannelConfig getWechatConfig() {
        return wechatConfig;
    }

    public Map<String, ChannelConfig> getCustomConfig() {
        return customConfig;
    }

    /**
     * The config of the channel with this key ("qq", "wx", else from the custom configs).
     */
    public ChannelConfig getChannelConfig(String key) {
        if ("qq".equals(key)) {
            return qqConfig;
        }
        if ("wx".equals(key)) {
            return wechatConfig;
        }
        return customConfig == null ? null : customConfig.get(key);
    }

    public static class ChannelConfig {
        private String appId = "";
        private String appSecret = "";

        public String getAppId() {
            return appId;
        }

        public String getAppSecret() {
            return appSecret;
        }
    }
}
