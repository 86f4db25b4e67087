package com.ixronix.echo.jobs.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.vip.MOrder;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.index.EchoWebViewFragment;
import com.ixronix.echo.ui.vip.EchoMyGoldBuyFailActivity;
import com.ixronix.echo.ui.vip.EchoMyGoldBuyResultActivity;
import com.ixronix.echo.ui.vip.EchoUseGiftActivity;
import com.ixronix.echo.ui.vip.EchoVipBuySuccessActivity;
import com.ixronix.echo.ui.vip.EchoVipHistoryActivity;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.ixronix.echo.ui.vip.EchoVipManagerFragment;
import com.ixronix.echo.ui.vip.OrderActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Pages the VIP centre opens: VIP history, use a VIP gift, the coin order and its result. */
@RunWith(RobolectricTestRunner.class)
public class VipPagesTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** VIP history: the VIP centre's record icon opens the list of the served VIP orders. */
    @Test
    public void vipHistoryFromVipCentre() throws Exception {
        standIns.answer("/vip/record", "payment/vip-record.json");
        AppRunner runner = new AppRunner();
        Activity vip = openVipCentre(runner);
        vip.findViewById(R.id.vip_record).performClick();
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoVipHistoryActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("VIP 30 days"));
        assertTrue(texts.toString(), texts.contains("VIP 7 days"));
        SignIn.signOut();
    }

    /**
     * Use a VIP gift: the gift screen (opened by the VIP centre's gift card) sends the typed
     * code, closes, and the VIP centre shows what the server granted.
     */
    @Test
    public void useGiftCodeFromVipCentre() throws Exception {
        standIns.answer("/vip/use-gift-code", "payment/vip-use-gift-code.json");
        AppRunner runner = new AppRunner();
        Activity vip = openVipCentre(runner);
        EchoVipManagerFragment centre = fragment(vip, EchoVipManagerFragment.class);
        EchoUseGiftActivity.open(centre);
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoUseGiftActivity);
        ((EditText) a.findViewById(R.id.et)).setText("GIFT7DAYS");
        Views.tap(a.findViewById(R.id.sure));
        Activity back = runner.follow(5);
        assertEquals("GIFT7DAYS", standIns.api.posted("/vip/use-gift-code").get(0).get("code"));
        assertTrue("front: " + back, back == vip);
        List<String> dialog = dialogTexts(centre);
        assertTrue(dialog.toString(), dialog.contains("You got 7 VIP days"));
        SignIn.signOut();
    }

    /**
     * Order: a VIP product bought with coins (the VIP page's "buy by dialog" call) opens the
     * order page with the served coin order and the coin package still needed.
     */
    @Test
    public void coinVipProductOpensOrderPage() throws Exception {
        standIns.answer("/vip/coins-for-membership", "payment/vip-coins-for-membership.json");
        AppRunner runner = new AppRunner();
        Activity a = openCoinOrder(runner);
        assertTrue("front: " + a, a instanceof OrderActivity);
        assertEquals("30", standIns.api.posted("/vip/coins-for-membership").get(0).get("product_id"));
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("VIP 30 days"));
        assertTrue(texts.toString(), texts.contains("980"));
        assertTrue(texts.toString(), texts.contains("1000"));
        SignIn.signOut();
    }

    /**
     * Result page: on the order page, buying the missing coins by WeChat orders the coin
     * package; the payment does not go through (no WeChat app), and the failed-purchase page shows
     * the user as not opened.
     */
    @Test
    public void orderPaidByWeChatEndsOnFailedPage() throws Exception {
        standIns.answer("/vip/coins-for-membership", "payment/vip-coins-for-membership.json");
        standIns.answer("/pay/buy", "payment/pay-buy-wechat-order.json");
        AppRunner runner = new AppRunner();
        Activity order = openCoinOrder(runner);
        assertTrue("front: " + order, order instanceof OrderActivity);
        order.findViewById(R.id.bt_pay).performClick();
        runner.follow(2);
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) order).getSupportFragmentManager()
                .findFragmentByTag("selectPayKind");
        Views.tap(dialog.getDialog().findViewById(R.id.wechat_ll));
        Activity a = runner.follow(10);
        assertEquals("501", standIns.api.posted("/pay/buy").get(0).get("product_id"));
        assertTrue("front: " + a, a instanceof EchoMyGoldBuyFailActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains(a.getString(R.string.purchase_no_open)));
        SignIn.signOut();
    }

    /**
     * VIP success page: when a VIP payment goes through (here the test's own call, as the
     * VIP centre's paySuccess does), the page opens under its top bar with the bought product.
     */
    @Test
    public void vipBuySuccessPageShowsOrder() throws Exception {
        AppRunner runner = new AppRunner();
        Activity vip = openVipCentre(runner);
        MOrder order = new MOrder();
        order.setBody("VIP 30 days");
        vip.startActivity(new Intent(vip, EchoVipBuySuccessActivity.class).putExtra("KEY_ORDER", order));
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoVipBuySuccessActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains(a.getString(R.string.open_up_success)));
        assertTrue(texts.toString(), String.join(" ", texts).contains("VIP 30 days"));
        SignIn.signOut();
    }

    /**
     * Coin purchase result: after a paid coin order (the test's own call, as the order page
     * does on success) the result page opens under its top bar with its confirm button.
     */
    @Test
    public void goldBuyResultPageOpens() throws Exception {
        AppRunner runner = new AppRunner();
        Activity vip = openVipCentre(runner);
        vip.startActivity(EchoMyGoldBuyResultActivity.open(vip, "30 days"));
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoMyGoldBuyResultActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains(a.getString(R.string.purchase_succeed)));
        assertTrue(a.findViewById(R.id.bt_confirm_back).isShown());
        SignIn.signOut();
    }

    /** Signs in and opens the VIP centre from the front page. */
    private static Activity openVipCentre(AppRunner runner) throws Exception {
        runner.startApp();
        SignIn.signIn(runner, standIns);
        EchoVipManagerActivity.open(runner.front());
        Activity vip = runner.follow(10);
        assertTrue("front: " + vip, vip instanceof EchoVipManagerActivity);
        return vip;
    }

    /** Buys a VIP product with coins as the VIP page's bridge does ("app.pay.buy.vip.older"). */
    private static Activity openCoinOrder(AppRunner runner) throws Exception {
        EchoWebViewFragment page = fragment(openVipCentre(runner), EchoWebViewFragment.class);
        page.purchaseVIPViaDialog("{\"product_id\":30,\"title\":\"VIP 30 days\",\"price\":\"9.8\",\"is_gold\":1}");
        return runner.follow(10);
    }

    private static <T> T fragment(Activity a, Class<T> type) {
        T found = null;
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found = type.cast(f);
            }
        }
        return found;
    }

    private static List<String> dialogTexts(Fragment host) {
        List<String> out = new ArrayList<>();
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                collect(((DialogFragment) f).getDialog().getWindow().getDecorView(), out);
            }
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
