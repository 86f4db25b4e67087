/*
 * Wraps one MChannelInfo under a data field.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;

public class MChannelInfoData extends BaseModel {
    MChannelInfo data;

    public MChannelInfo getData() {
        return data;
    }

    public void setData(MChannelInfo data) {
        this.data = data;
    }

}
