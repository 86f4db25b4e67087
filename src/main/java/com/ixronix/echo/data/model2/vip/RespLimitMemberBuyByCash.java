/*
 * Reuses RespOrder, so it carries an MOrder plus the message string.
 */
package com.ixronix.echo.data.model2.vip;

public class RespLimitMemberBuyByCash extends RespOrder {
}
