package com.ixronix.echo.data.modle2.feed;

import com.garvobex.utils.BaseModel;

/**
 * Six numbered integer settings kept as public fields, read and written directly.
 */
public class MFeedSetting extends BaseModel {
    public int type_1;
    public int type_2;
    public int type_3;
    public int type_4;
    public int type_5;
    public int type_6;
}
