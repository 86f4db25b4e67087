/*
 * Drives the purse page of the running app as a signed-in creator. Each case first registers JSON
 * answers for the server paths the page calls, then reaches the page through openPurse, which
 * signs in and starts the page from the main screen. The checks cover the shown balances, the
 * withdraw button's state and the coin top-up dialog. Cases end with SignIn.signOut() so that the
 * next case starts signed out.
 */
package com.ixronix.echo.jobs.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui2.dialog.ChargeCoinsDialog;
import com.ixronix.echo.ui2.famous.EchoMypurseActivity;
import com.ixronix.echo.ui2.famous.EchoWithdrawActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The purse page of a signed-in creator. */
@RunWith(RobolectricTestRunner.class)
public class PurseJobsTest {
    /**
     * As a ClassRule the server answers are set up once around all cases of the class, so every
     * test talks to the same instance.
     */
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * The purse page (nothing in the app opens it: started from the main screen) shows the served
     * coins, cash and income; with the server's check allowing it, its withdraw button opens the
     * withdraw page with the served total.
     */
    @Test
    public void purseShowsServedBalanceAndOpensWithdraw() throws Exception {
        // The answers must be registered before openPurse, because the page asks for them while it
        // starts.
        standIns.answer("/user/info", "creator/purse-user-info.json");
        standIns.answer("/echofamous/user/withdrawal-check", "creator/purse-withdrawal-check.json");
        standIns.answer("/pay/transactions", "creator/pay-transactions.json");
        AppRunner runner = new AppRunner();
        Activity a = openPurse(runner);
        List<String> texts = runner.texts();
        // Coins, cash and income come from the user-info answer; each must show as its own text,
        // with currency sign and two decimals where given.
        assertTrue(texts.toString(), texts.contains("320"));
        assertTrue(texts.toString(), texts.contains("￥156.40"));
        assertTrue(texts.toString(), texts.contains("￥1288.50"));

        // The withdraw button opens the next page only when the withdrawal-check answer allows it.
        Views.tap(a.findViewById(R.id.withdraw_cash_bt));
        Activity w = runner.follow(5);
        assertTrue("front: " + w, w instanceof EchoWithdrawActivity);
        // The purse hands the cash balance to the withdraw page as the string extra
        // "total_withdrawal", without the currency sign, so "￥156.40" shown becomes "156.40".
        assertEquals("156.40", w.getIntent().getStringExtra("total_withdrawal"));
        SignIn.signOut();
    }

    /** A withdrawal awaiting approval: the button says so and stays disabled. */
    @Test
    public void pendingWithdrawalDisablesButton() throws Exception {
        standIns.answer("/echofamous/user/withdrawal-check", "creator/purse-withdrawal-pending.json");
        AppRunner runner = new AppRunner();
        Activity a = openPurse(runner);
        TextView button = (TextView) a.findViewById(R.id.withdraw_cash_bt);
        // With a pending withdrawal the button's text is replaced by the withdraw_check string,
        // and the button is disabled.
        assertEquals(a.getString(R.string.withdraw_check), button.getText().toString());
        assertTrue(!button.isEnabled());
        SignIn.signOut();
    }

    /** The purse page's coin button opens the coin top-up dialog with the served coin products. */
    @Test
    public void purseCoinButtonOpensTopUpWithServedProducts() throws Exception {
        standIns.answer("/pay/coin-products", "payment/coin-products.json");
        AppRunner runner = new AppRunner();
        Activity a = openPurse(runner);
        Views.tap(a.findViewById(R.id.coin_bt));
        runner.follow(3);
        // The loop keeps the last ChargeCoinsDialog among the activity's fragments; dialog stays
        // null if none was added.
        DialogFragment dialog = null;
        for (android.support.v4.app.Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof ChargeCoinsDialog) {
                dialog = (DialogFragment) f;
            }
        }
        // Finding the fragment is not enough: its dialog must also be showing.
        assertTrue("no top-up dialog", dialog != null && dialog.getDialog().isShowing());
        List<String> texts = new ArrayList<>();
        // Only texts under coins_fl are gathered, so the product amounts cannot be matched by
        // numbers elsewhere in the dialog.
        collect(dialog.getDialog().findViewById(R.id.coins_fl), texts);
        assertTrue(texts.toString(), texts.contains("60") && texts.contains("300"));
        SignIn.signOut();
    }

    /** Signs in and starts the purse page from the main screen. */
    private static Activity openPurse(AppRunner runner) throws Exception {
        // The page is started by an explicit intent from the signed-in main screen, and openPurse
        // fails at once if it is not in front.
        runner.startApp();
        Activity main = SignIn.signIn(runner, standIns);
        main.startActivity(new Intent(main, EchoMypurseActivity.class));
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoMypurseActivity);
        return a;
    }

    /**
     * Walks the view tree depth first, adding each TextView's text in layout order; hidden views
     * are included, since visibility is not checked.
     */
    private static void collect(android.view.View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
