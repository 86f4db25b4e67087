package com.ixronix.echo.data.model2.echotv;

import com.ixronix.android.data.model.BaseModel;

/**
 * A text label of the Echo TV list.
 */
public class EchoTvLabelModel extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }
}
