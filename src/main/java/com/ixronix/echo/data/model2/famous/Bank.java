package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;

/**
 * A bank the profit can be paid out to.
 */
public class Bank extends BaseModel {
    private String name;

    public String getName() {
        return name;
    }
}
