/*
 * Holds the code and state values of an auth result along with a url field; only code and state
 * have getters.
 */
package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;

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
