package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseModel;

/**
 * The details of a limited membership order.
 */
public class MLimitMemberOrderInfo extends BaseModel {
}
