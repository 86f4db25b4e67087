/*
 * Sends invalidate and render requests as messages that carry a canvas. Subclasses can override
 * either method to act on the request directly instead of queuing a message.
 */
package com.garvobex.widget.danmu;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;

public class DanmuHandler extends Handler {
	public static final int MSG_INVALIDATE = 11;
	public static final int MSG_RENDER = 12;
	
	public void sendInvalidate(Canvas canvas) {
		Message msg = Message.obtain();
		msg.what = MSG_INVALIDATE;
		msg.obj = canvas;
		sendMessage(msg);
	}
	
	public Canvas sendRender(Canvas canvas) {
		Message msg = Message.obtain();
		msg.what = MSG_RENDER;
		msg.obj = canvas;
		sendMessage(msg);
		// Returns the same canvas it was given; the message is handled later on the handler's
		// looper.
		return canvas;
	}
}
