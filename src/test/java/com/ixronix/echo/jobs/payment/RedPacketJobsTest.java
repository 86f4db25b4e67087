package com.ixronix.echo.jobs.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.ixronix.android.app.IContext;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.vip.pay.EchoSendRedPacketActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sending a red packet to a fans group. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketJobsTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * The red packet page opens from the router; an amount shows its coin price, and with no coins
     * the button offers buying coins instead of sending (nothing is posted).
     */
    @Test
    public void redPacketWithoutCoinsOffersBuyingCoins() throws Exception {
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        EchoRouter.openRedPacket((IContext) main, "g1");
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoSendRedPacketActivity);
        ((EditText) a.findViewById(R.id.money_et)).setText("1");
        runner.follow(1);
        assertTrue(runner.texts().toString(), runner.texts().contains("Red packet pay coins 88 0"));
        Button send = (Button) a.findViewById(R.id.send_btn);
        assertEquals(a.getString(R.string.red_packet_coins_not_enough), send.getText().toString());
        send.performClick();
        runner.follow(2);
        assertTrue(standIns.api.posted("/group/red-packet").isEmpty());
    }

    /** With a coin balance exactly the red packet's price (88 coins for 1), the button sends. */
    @Test
    public void redPacketWithExactCoinsCanBeSent() throws Exception {
        AppRunner runner = new AppRunner();
        runner.startApp();
        Activity main = SignIn.signIn(runner, standIns);
        AccountManager.getCurrentAccount().setCoins("88");
        EchoRouter.openRedPacket((IContext) main, "g1");
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoSendRedPacketActivity);
        ((EditText) a.findViewById(R.id.money_et)).setText("1");
        runner.follow(1);
        assertTrue(runner.texts().toString(), runner.texts().contains("Red packet pay coins 88 88"));
        Button send = (Button) a.findViewById(R.id.send_btn);
        assertEquals(a.getString(R.string.red_packet_send), send.getText().toString());
        SignIn.signOut();
    }
}
