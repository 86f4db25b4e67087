/*
 * Empty BaseModel subclass; every member it has is inherited from BaseModel.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;

public class Withdraw extends BaseModel {
}
