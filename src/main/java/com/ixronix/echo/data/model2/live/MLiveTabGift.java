/*
 * Wraps a single gift record, MLiveGift, kept in give_gift.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;

public class MLiveTabGift extends BaseModel {
    public MLiveGift give_gift;
}
