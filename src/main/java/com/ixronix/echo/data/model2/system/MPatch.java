package com.ixronix.echo.data.model2.system;

import com.ixronix.android.data.model.BaseModel;

/**
 * A patch of the app: where to download it and its md5.
 */
public class MPatch extends BaseModel {
    private String url;
    private String md5;

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
