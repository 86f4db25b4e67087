package com.ixronix.echo.data.model2.copyright;

import com.ixronix.android.data.model.BaseModel;

public class MCopyrightList extends BaseModel {
    private MCopyright exclusive;
    private MCopyright general;

    public MCopyright getExclusive() {
        return exclusive;
    }

    public MCopyright getGeneral() {
        return general;
    }
}
