/*
 * BaseModel subclass with a single public data string and no methods.
 */
package com.ixronix.echo.data.model2.feed;

import com.ixronix.android.data.model.BaseModel;

public class Barcode extends BaseModel {
    public String data;
}
