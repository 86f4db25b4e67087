/*
 * Receives whether a relogin attempt in LoginHelper refreshed the token.
 */
package com.baidu.music.login;

public interface ReloginCallback {
	public void onResult(boolean result);
}
