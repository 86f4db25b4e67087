/*
 * Asks for the live ticket status of a signed-in user through
 * EchoLoadingActivity.getBuyTicketStatus and checks both outcomes: the served status reaches the
 * callback, and it is kept where BuyTicket.getStatus reads it. Sign-in comes first so that the
 * request is made for a user.
 */
package com.ixronix.echo.jobs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixronix.echo.data.model2.ticket.BuyTicket;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.account.EchoLoadingActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** Live ticket status of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class TicketStatusTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** The splash refreshes the ticket status: the served status reaches the caller and is kept. */
    @Test
    public void ticketStatusIsFetchedAndKept() throws Exception {
        standIns.answer("/echofamous/live/ticket-status", "video/ticket-status.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        // The AtomicReference gives the callback a place to write that the test reads after
        // follow; it stays null if nothing is delivered, which assertNotNull reports.
        AtomicReference<BuyTicket> got = new AtomicReference<>();
        EchoLoadingActivity.getBuyTicketStatus(got::set);
        runner.follow(3);
        assertNotNull("no ticket status delivered", got.get());
        assertTrue(got.get().isTo_buy());
        assertEquals("http://www.app-echo.com/live/ticket/88", got.get().getUrl());
        // Reading BuyTicket.getStatus checks the stored status separately from the value the
        // callback received.
        assertEquals("http://www.app-echo.com/live/ticket/88", BuyTicket.getStatus().getUrl());
        SignIn.signOut();
    }
}
