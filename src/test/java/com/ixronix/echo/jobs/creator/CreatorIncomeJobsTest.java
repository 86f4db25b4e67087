/*
 * Signs a user in under Robolectric, opens the gold page by its route, and checks that it lists
 * the trade records served for /pay/transactions.
 */
package com.ixronix.echo.jobs.creator;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.famous.EchoMyGoldActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Creator income jobs of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class CreatorIncomeJobsTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** The gold page opens from its route and lists the served trade records. */
    @Test
    public void myGoldShowsServedTradeRecords() throws Exception {
        // Answered before the app starts, so the records are ready when the page loads them.
        standIns.answer("/pay/transactions", "creator/pay-transactions.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        Activity a = runner.open("http://www.app-echo.com/my_coins");
        assertTrue("front: " + a, a instanceof EchoMyGoldActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Gift to Lin Qiao"));
        // The served trade appears as a signed amount, -30, not as a bare number.
        assertTrue(texts.toString(), texts.contains("-30"));
        SignIn.signOut();
    }
}
