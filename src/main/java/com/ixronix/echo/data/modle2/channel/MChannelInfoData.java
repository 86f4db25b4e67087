/*
 * Wraps one MChannelInfo under a data field, which puts the info one level below the
 * RespChannelInfo payload.
 */
package com.ixronix.echo.data.modle2.channel;

import com.garvobex.utils.BaseModel;

public class MChannelInfoData extends BaseModel {
    MChannelInfo data;

    public MChannelInfo getData() {
        return data;
    }

    public void setData(MChannelInfo data) {
        this.data = data;
    }
}
