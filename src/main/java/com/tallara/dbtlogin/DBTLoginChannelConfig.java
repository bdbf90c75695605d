package com.tallara.dbtlogin;

/**
 * The login channels: each key and the class of its LoginChannel.
 */
public enum DBTLoginChannelConfig {
    QQ("qq", "com.tallara.dbtlogin.channel.QQLoginChannel"),
    WX("wx", "com.tallara.dbtlogin.channel.WXLoginChannel"),
    FACEBOOK("facebook", "com.tallara.dbtlogin.channel.FacebookLoginChannel"),
    GOOGLE("google", "com.tallara.dbtlogin.channel.GoogleLoginChannel"),
    LINE("line", "com.tallara.dbtlogin.channel.LineLoginChannel");

    public final String name;
    private final String className;

    DBTLoginChannelConfig(String name, String className) {
        this.name = name;
        this.className = className;
    }

    /**
     * The channel class for the key, or null for an unknown key.
     */
    public static String getClassByKey(String key) {
        for (DBTLoginChannelConfig channel : values()) {
            if (channel.name.equals(key)) {
                return channel.className;
            }
        }
        return null;
    }
}
