/*
 * Follow record linking user_id to followed_id, together with the related MAccount and a type
 * string.
 */
package com.ixronix.echo.data.model.account;

import com.garvobex.utils.BaseModel;

public class MFans extends BaseModel {

	public MAccount user;
	public String user_id;
	public String followed_id;
	public String type;

	public MAccount getUser() {
		return user;
	}

	public void setUser(MAccount user) {
		this.user = user;
	}
}
