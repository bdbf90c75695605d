// Stand-in for the LINE login SDK's channel, which is not rebuilt: its login answers failure.
package com.tallara.dbtlogin.channel;

public class LineLoginChannel extends UnavailableLoginChannel {

    public LineLoginChannel() {
        super("LINE");
    }
}
