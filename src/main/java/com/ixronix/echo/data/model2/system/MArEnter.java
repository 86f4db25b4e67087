package com.ixronix.echo.data.model2.system;

import com.ixronix.android.data.model.BaseModel;

/**
 * The AR scan entry of the profile menu.
 */
public class MArEnter extends BaseModel {
    /** 1 shows the entry */
    private int status;
    private String desc;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}
