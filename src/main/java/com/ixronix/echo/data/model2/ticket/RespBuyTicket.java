/*
 * Response type whose payload is a single BuyTicket; it declares nothing itself.
 */
package com.ixronix.echo.data.model2.ticket;

import com.ixronix.android.data.model.BaseResponse;

public class RespBuyTicket extends BaseResponse<BuyTicket> {
}
