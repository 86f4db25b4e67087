package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;

/**
 * A goods order, as created before payment.
 */
public class MGoodsOrder extends BaseModel {
}
