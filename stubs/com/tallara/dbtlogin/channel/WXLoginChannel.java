// Stand-in for the WeChat login SDK's channel, which is not rebuilt: its login answers failure.
package com.tallara.dbtlogin.channel;

public class WXLoginChannel extends UnavailableLoginChannel {

    public WXLoginChannel() {
        super("WeChat");
    }
}
