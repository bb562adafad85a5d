/*
 * Wraps an object in a message of the given type and sends it to a Handler, doing nothing when the
 * handler is null.
 */
package com.gh.platform.plugin;

import android.os.Handler;
import android.os.Message;

public class GHPluginHandler {
	public static void onMsg(Handler handler, Object object, int msgType) {
		if (handler != null) {
			Message msg = handler.obtainMessage(msgType, object);
			handler.sendMessage(msg);
		}
	}
}
