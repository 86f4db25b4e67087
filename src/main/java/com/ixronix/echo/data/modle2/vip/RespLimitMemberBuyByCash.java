/*
 * Reuses RespOrder unchanged, so its payload type is MOrder.
 */
package com.ixronix.echo.data.modle2.vip;

public class RespLimitMemberBuyByCash extends RespOrder {

}
