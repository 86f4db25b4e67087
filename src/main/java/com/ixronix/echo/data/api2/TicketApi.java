package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.TypedResponseListener;
import com.ixronix.echo.data.model2.ticket.RespBuyTicket;

/**
 * Which live tickets the user has bought.
 */
public class TicketApi extends ApiClient {

    public TicketApi(String tag) {
        super(tag);
    }

    public BaseRequest<RespBuyTicket> getTicketStatus(TypedResponseListener listener) {
        return get(listener, RespBuyTicket.class, "/echofamous/live/ticket-status", null);
    }
}
