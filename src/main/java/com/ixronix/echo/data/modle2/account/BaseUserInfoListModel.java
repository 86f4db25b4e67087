/*
 * Base model that carries only an integer user_info_type with a plain getter and setter.
 */
package com.ixronix.echo.data.modle2.account;

import com.garvobex.utils.BaseModel;

public class BaseUserInfoListModel extends BaseModel{
	private int user_info_type;

	public int getUser_info_type() {
		return user_info_type;
	}

	public void setUser_info_type(int user_info_type) {
		this.user_info_type = user_info_type;
	}

}
