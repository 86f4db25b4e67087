/*
 * Model extending BaseModel that holds one integer, user_info_type, exposed through a plain getter
 * and setter.
 */
package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;

public class BaseUserInfoListModel extends BaseModel {

    private int user_info_type;

    public int getUser_info_type() {
        return user_info_type;
    }

    public void setUser_info_type(int user_info_type) {
        this.user_info_type = user_info_type;
    }

}
