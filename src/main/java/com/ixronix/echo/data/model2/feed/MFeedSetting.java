/*
 * Holds six public integer settings, type_1 through type_6, read and written directly with no
 * accessors or range checks.
 */
package com.ixronix.echo.data.model2.feed;

import com.ixronix.android.data.model.BaseModel;

public class MFeedSetting extends BaseModel {

    public int type_1;
    public int type_2;
    public int type_3;
    public int type_4;
    public int type_5;
    public int type_6;
}
