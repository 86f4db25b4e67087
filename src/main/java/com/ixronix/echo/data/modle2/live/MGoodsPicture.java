/*
 * Holds one goods picture URL; the no-argument constructor leaves picUrl null.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.BaseModel;

public class MGoodsPicture extends BaseModel {

    public String picUrl;

    public MGoodsPicture() {
    }

    public MGoodsPicture(String picUrl) {
        this.picUrl = picUrl;
    }
}
