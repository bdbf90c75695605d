// Stand-in for the Google login SDK's channel, which is not rebuilt: its login answers failure.
package com.tallara.dbtlogin.channel;

public class GoogleLoginChannel extends UnavailableLoginChannel {

    public GoogleLoginChannel() {
        super("Google");
    }
}
