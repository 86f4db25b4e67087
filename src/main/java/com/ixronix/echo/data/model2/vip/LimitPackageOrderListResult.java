/*
 * Empty BaseModel subtype; it adds no fields or methods of its own.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseModel;

public class LimitPackageOrderListResult extends BaseModel {
}
