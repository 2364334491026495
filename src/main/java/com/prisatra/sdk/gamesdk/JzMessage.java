package com.prisatra.sdk.gamesdk;

/**
 * What the host hears from jzShowGameView: the /init answer's code and a message.
 */
public class JzMessage {
    public final int code;
    public final String msg;

    public JzMessage(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return code + " " + msg;
    }
}
