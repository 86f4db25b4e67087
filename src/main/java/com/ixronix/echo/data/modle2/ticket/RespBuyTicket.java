/*
 * Response type binding BaseRespone2 to a single BuyTicket payload, with no added members.
 */
package com.ixronix.echo.data.modle2.ticket;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespBuyTicket extends BaseRespone2<BuyTicket> {
}
