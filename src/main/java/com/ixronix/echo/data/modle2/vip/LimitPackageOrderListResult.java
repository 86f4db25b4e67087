/*
 * Empty BaseModel subclass that adds no fields or methods of its own.
 */
package com.ixronix.echo.data.modle2.vip;

import com.garvobex.utils.BaseModel;

public class LimitPackageOrderListResult extends BaseModel {

}
