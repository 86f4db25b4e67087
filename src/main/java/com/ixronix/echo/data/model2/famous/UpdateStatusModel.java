/*
 * BaseModel subclass that holds one package-private updated string and has no accessors.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;

public class UpdateStatusModel extends BaseModel {
    String updated;
}
