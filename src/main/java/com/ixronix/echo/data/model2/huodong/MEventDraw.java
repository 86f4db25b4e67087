package com.ixronix.echo.data.model2.huodong;

import com.ixronix.android.data.model.BaseModel;

/**
 * The welfare hint of an event draw.
 */
public class MEventDraw extends BaseModel {
}
