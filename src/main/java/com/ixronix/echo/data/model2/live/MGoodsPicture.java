/*
 * Holds one picture URL in a public field, set directly or through the one-argument constructor.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;

public class MGoodsPicture extends BaseModel {

    public MGoodsPicture() {
    }

    public MGoodsPicture(String picUrl) {
        this.picUrl = picUrl;
    }

    public String picUrl;
}
