/*
 * Carries one public string field, data, with no accessors or logic.
 */
package com.ixronix.echo.data.modle2.feed;

import com.garvobex.utils.BaseModel;

public class Barcode extends BaseModel {
    public String data;
}
