package com.ixronix.echo.data.model2.verified;

import com.ixronix.android.data.model.BaseModel;

/**
 * The answer to a verification request: the title and text of the confirmation.
 */
public class MVerified extends BaseModel {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
