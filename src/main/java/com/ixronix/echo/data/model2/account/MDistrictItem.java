package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;

/**
 * A country or district with its dialling code. title and headerId are set locally to group the
 * list under letter headers.
 */
public class MDistrictItem extends BaseModel {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String title;
    public long headerId;
}
