// Stand-in for the QQ login SDK's channel, which is not rebuilt: its login answers failure.
package com.tallara.dbtlogin.channel;

public class QQLoginChannel extends UnavailableLoginChannel {

    public QQLoginChannel() {
        super("QQ");
    }
}
