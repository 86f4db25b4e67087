/*
 * A BaseModel subtype that declares no fields or methods of its own.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;

public class MLike extends BaseModel {

}
