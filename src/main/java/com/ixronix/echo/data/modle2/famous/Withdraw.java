/*
 * Adds no members to BaseModel and serves as the list element type of RespWithdraw.
 */
package com.ixronix.echo.data.modle2.famous;

import com.garvobex.utils.BaseModel;

public class Withdraw extends BaseModel {
}
