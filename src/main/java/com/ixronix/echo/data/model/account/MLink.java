/*
 * Read-only link model pairing a display text with a url, both exposed only through getters.
 */
package com.ixronix.echo.data.model.account;

import com.garvobex.utils.BaseModel;

public class MLink extends BaseModel {

	private String text;
	private String url;

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}
}
