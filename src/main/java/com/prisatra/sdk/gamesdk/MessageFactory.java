/*
 * Takes a Message from the system pool and sets its what and obj in one call.
 */
package com.prisatra.sdk.gamesdk;

import android.os.Message;

public class MessageFactory {
    public static Message obtain(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        return message;
    }
}
