/*
 * Read-only model for an auth response that exposes its code and state strings through getters.
 */
package com.ixronix.echo.data.model.account;

import com.garvobex.utils.BaseModel;

public class MEchoAuth extends BaseModel {

	private String code;
	private String state;
	private String url;

	public String getCode() {
		return code;
	}

	public String getState() {
		return state;
	}
}
