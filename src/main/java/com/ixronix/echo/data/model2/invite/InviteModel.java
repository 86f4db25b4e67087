/*
 * Holds an invite code and its URL; both fields have getters but no setters.
 */
package com.ixronix.echo.data.model2.invite;

import com.ixronix.android.data.model.BaseModel;

public class InviteModel extends BaseModel {
    private String code;
    private String url;

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

}
