/*
 * Wraps a single gift record under the public field give_gift.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.BaseModel;

public class MLiveTabGift extends BaseModel {

    public MLiveGift give_gift;
}
