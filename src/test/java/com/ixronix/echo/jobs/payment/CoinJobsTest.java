package com.ixronix.echo.jobs.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.ixronix.echo.R;
import com.ixronix.echo.base.DataHelperProvider;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.api2.UserState;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.vip.EchoLimitAmountPayStyleFragment;
import com.ixronix.echo.ui.vip.PayParams;
import com.ixronix.echo.ui2.famous.EchoMyCoinActivity;
import com.ixronix.echo.ui2.record.EchoTradeRecordActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Coin jobs of a signed-in user: buying coins and the trade records. */
@RunWith(RobolectricTestRunner.class)
public class CoinJobsTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * The coin page (as the gift and keyboard dialogs open it) shows the served products with
     * the first preselected; paying by WeChat orders it, and the order stand-in leaves it unpaid.
     */
    @Test
    public void buyCoinsOrdersServedProductUnpaid() throws Exception {
        standIns.answer("/pay/coin-products", "payment/coin-products.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        EchoMyCoinActivity.open(runner.front(), UserState.active);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoMyCoinActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("60 coins for 6 yuan"));
        Views.tap(a.findViewById(R.id.pay_bt));
        runner.follow(2);
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag("buy_coins_dialog");
        Views.tap(dialog.getDialog().findViewById(R.id.wechat_ll));
        runner.follow(5);
        List<Map<String, String>> orders = standIns.api.posted("/pay/buy");
        assertEquals(1, orders.size());
        assertEquals("501", orders.get(0).get("product_id"));
        assertEquals("2", orders.get(0).get("channel_id"));
        // the order stand-in answers no order: nothing reports a purchase
        assertNotEquals("购买成功", ShadowToast.getTextOfLatestToast());
        SignIn.signOut();
    }

    /**
     * The pay-style page, left set to order on choosing (as the coin dialog leaves it), with no product
     * chosen: tapping Alipay tells the user the payment failed and orders nothing.
     */
    @Test
    public void payStyleWithoutProductReportsPayFailed() throws Exception {
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        EchoFragmentContainerActivity.open(runner.front(), EchoLimitAmountPayStyleFragment.class);
        Activity a = runner.follow(10);
        new PayParams((DataHelperProvider) a).setPayCoinsAtSelectPayStyle(true);
        Views.tap(a.findViewById(R.id.pay_by_alipay_ll));
        runner.follow(2);
        assertEquals(a.getString(R.string.echo_pay_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, standIns.api.posted("/pay/buy").size());
        SignIn.signOut();
    }

    /** Trade records: the coin page's record footer opens the full list of served records. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void tradeRecordsFromCoinPage() throws Exception {
        standIns.answer("/pay/transactions", "payment/pay-transactions.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        EchoMyCoinActivity.open(runner.front(), UserState.active);
        Activity coins = runner.follow(10);
        assertTrue("front: " + coins, coins instanceof EchoMyCoinActivity);
        android.widget.ListView list = (android.widget.ListView) coins.findViewById(R.id.record_list);
        // the footer under the page's records opens the full list
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoTradeRecordActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Bought 60 coins"));
        SignIn.signOut();
    }
}
