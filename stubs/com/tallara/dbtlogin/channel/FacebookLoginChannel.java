// Stand-in for the Facebook login SDK's channel, which is not rebuilt: its login answers failure.
package com.tallara.dbtlogin.channel;

public class FacebookLoginChannel extends UnavailableLoginChannel {

    public FacebookLoginChannel() {
        super("Facebook");
    }
}
