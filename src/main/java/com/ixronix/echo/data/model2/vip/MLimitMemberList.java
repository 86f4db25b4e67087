package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseModel;

/**
 * A limited membership offer.
 */
public class MLimitMemberList extends BaseModel {
}
