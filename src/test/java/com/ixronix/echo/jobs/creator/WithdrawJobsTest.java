/*
 * Opens the withdraw page the way the purse page does, with a "total_withdrawal" extra, and checks
 * what the server answers produce there. The page shows the amount from the withdrawal check and
 * one row per served transaction. A typed amount, once confirmed, is posted to
 * /echofamous/user/withdrawal.
 */
package com.ixronix.echo.jobs.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.famous.EchoWithdrawActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The withdraw page of a signed-in creator. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawJobsTest {
    /**
     * One answer set up once for the class.
     */
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * The purse page opens withdraw with its extras: the server's check and newest records show,
     * and confirming an amount posts the withdrawal.
     */
    @Test
    public void withdrawShowsServedCheckAndPostsAmount() throws Exception {
        // All three answers are needed before the page starts: the check and transactions load on
        // open, and the withdrawal is posted on confirm.
        standIns.answer("/echofamous/user/withdrawal-check", "creator/withdrawal-check.json");
        standIns.answer("/pay/transactions", "creator/pay-transactions.json");
        standIns.answer("/echofamous/user/withdrawal", "creator/withdrawal.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        Activity main = SignIn.signIn(runner, standIns);
        // "0" is passed as the total, so the amount shown must come from the check answer, not
        // from the extra.
        main.startActivity(new Intent(main, EchoWithdrawActivity.class)
                .putExtra("total_withdrawal", "0"));
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoWithdrawActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("￥1200.00"));
        assertTrue(texts.toString(), texts.contains("您于2026-03-02开始获得echo收入"));
        // The record list has one row, matching the single served transaction.
        assertEquals(1, ((ListView) a.findViewById(R.id.withdraw_record_listview)).getAdapter().getCount());

        ((EditText) a.findViewById(R.id.withdraw_et)).setText("150");
        // Confirming posts the typed text unchanged, so "150" arrives as the "money" field.
        a.findViewById(R.id.confirm_button).performClick();
        runner.follow(3);
        List<Map<String, String>> posted = standIns.api.posted("/echofamous/user/withdrawal");
        assertEquals(1, posted.size());
        assertEquals("150", posted.get(0).get("money"));
        SignIn.signOut();
    }
}
