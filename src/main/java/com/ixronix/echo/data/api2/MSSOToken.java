package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.BaseModel;

/**
 * A single sign-on token, sent as a header when a web page of the service is opened.
 */
public class MSSOToken extends BaseModel {
    private String token;

    public String getToken() {
        return token;
    }
}
