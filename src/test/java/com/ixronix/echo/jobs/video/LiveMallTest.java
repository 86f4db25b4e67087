package com.ixronix.echo.jobs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.webkit.WebView;

import com.ixronix.echo.data.model2.mall.MEchoMall;

import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.live.EchoSoonStartListActivity;
import com.ixronix.echo.ui2.live.newmall.EchoMallOrderDetailsActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/** Upcoming lives and goods order detail, opened as their holders open them. */
@RunWith(RobolectricTestRunner.class)
public class LiveMallTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** LabelViewHolder starts the upcoming-lives list; its tabs show the lives the server lists, the second laid out. */
    @Test
    public void upcomingLivesListServedLives() throws Exception {
        standIns.answer("/echofamous/live/list", "video/live-list.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        main.startActivity(new Intent(main, EchoSoonStartListActivity.class));
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoSoonStartListActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains(a.getString(com.ixronix.echo.R.string.soon_start_title)));
        assertEquals(2, EchoTvTest.listItems(a));
        Views.assertRowLaidOut(a.getWindow().getDecorView(), "Sunday 20:30");
    }

    /** Opens order 9's details page, its order served from {@code served} by /sound-goods/order-info. */
    private static Activity openOrder(AppRunner runner, String served) throws Exception {
        standIns.answer("/sound-goods/order-info", served);
        EchoMallOrderDetailsActivity.open(runner.startApp(), "9", 1);
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoMallOrderDetailsActivity);
        return a;
    }

    /** The mall list opens an order's details; they show the order the stand-in serves. */
    @Test
    public void orderDetailsShowServedOrder() throws Exception {
        AppRunner runner = new AppRunner();
        openOrder(runner, "video/order-info.json");
        assertEquals(1, standIns.api.posted("/sound-goods/order-info").size());
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Echo headphones"));
        assertTrue(texts.toString(), texts.contains("Paid, waiting for delivery"));
    }

    /**
     * An order not yet sent offers "cancel order": the cancel page lists the reasons, and sending
     * with one chosen posts the cancellation of that order with that reason.
     */
    @Test
    public void orderCancelPostsChosenReason() throws Exception {
        standIns.api.put("/sound-goods/order-cancel", "{\"status\":200,\"result\":null}");
        try {
            AppRunner runner = new AppRunner();
            Activity details = openOrder(runner, "video/order-info-unsent.json");
            details.findViewById(com.ixronix.echo.R.id.mall_goods_btn).performClick();
            Activity a = runner.follow(5);
            assertTrue("front: " + a, a instanceof com.ixronix.echo.ui2.live.newmall.EchoMallGoodsCancelActivity);
            View reason = row(a.getWindow().getDecorView(), "Wrong address");
            assertTrue(runner.texts().toString(), reason != null);
            reason.performClick();
            a.findViewById(com.ixronix.echo.R.id.echotv_bottom_tip).performClick();
            runner.follow(3);
            List<java.util.Map<String, String>> posted = standIns.api.posted("/sound-goods/order-cancel");
            assertEquals(1, posted.size());
            assertEquals("9", posted.get(0).get("order_id"));
            assertEquals("Wrong address", posted.get(0).get("cancel_reason"));
        } finally {
            // the order-info request counts of the other tests start from none
            standIns.api.clear();
        }
    }

    /**
     * A sent order shows its carriage code and offers "confirm receipt": confirming posts that
     * order's confirmation and reloads its details.
     */
    @Test
    public void sentOrderConfirmReceiptPostsAndReloads() throws Exception {
        standIns.api.put("/sound-goods/order-confirm", "{\"status\":200,\"result\":null}");
        try {
            AppRunner runner = new AppRunner();
            Activity details = openOrder(runner, "video/order-info-sent.json");
            int loads = standIns.api.posted("/sound-goods/order-info").size();
            assertTrue(runner.texts().toString(), runner.texts().contains("Carriage code is SF1001"));
            android.widget.TextView btn = (android.widget.TextView) details.findViewById(com.ixronix.echo.R.id.mall_goods_btn);
            assertEquals(details.getString(com.ixronix.echo.R.string.order_confirm_receipt), String.valueOf(btn.getText()));
            btn.performClick();
            runner.follow(3);
            List<java.util.Map<String, String>> posted = standIns.api.posted("/sound-goods/order-confirm");
            assertEquals(1, posted.size());
            assertEquals("9", posted.get(0).get("order_id"));
            assertEquals(loads + 1, standIns.api.posted("/sound-goods/order-info").size());
        } finally {
            standIns.api.clear();
        }
    }

    /** The list row (child of a ListView) holding a TextView with {@code text}. */
    private static View row(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) v).getText()))) {
            View r = v;
            while (r.getParent() instanceof View && !(r.getParent() instanceof android.widget.ListView)) {
                r = (View) r.getParent();
            }
            return r.getParent() instanceof android.widget.ListView ? r : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = row(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * EchoLiveGiftHolder opens a goods item of the live shop to buy as a gift for a sound: the
     * bottom sheet shows the goods the server describes.
     */
    @Test
    public void liveShopSheetShowsServedGoods() throws Exception {
        standIns.answer("/echolive/goods/info", "video/goods-info.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        com.ixronix.echo.data.model2.voice.MVoiceDetails sound = new com.ixronix.echo.data.model2.voice.MVoiceDetails();
        sound.setId("3001");
        main.startActivity(com.ixronix.echo.ui2.live.mall.EchoLiveShopForGiftActivity.newInstance(main, "601", sound));
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof com.ixronix.echo.ui2.live.mall.EchoLiveShopForGiftActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Signed vinyl record"));
        assertTrue(texts.toString(), texts.contains("Signed by the band after the show"));
    }

    /**
     * Buying from the live shop sheet: style, then address, then the pay page, whose goods picture
     * opens the picture viewer on the goods' picture.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1800dp")
    public void payPagePictureOpensViewer() throws Exception {
        AppRunner runner = new AppRunner();
        Activity a = openAddressList(runner, "video/address-list.json");
        assertTrue(runner.texts().toString(), runner.texts().contains("Zhejiang Hangzhou 1 River Road"));
        a.findViewById(com.ixronix.echo.R.id.bt_confirm).performClick();
        runner.follow(3);
        assertTrue(runner.texts().toString(), runner.texts().contains("Black vinyl"));
        a.findViewById(com.ixronix.echo.R.id.iv_shop_pic).performClick();
        Activity viewer = runner.follow(5);
        assertTrue("front: " + viewer, viewer instanceof com.ixronix.echo.ui2.live.mall.EchoShowPictureActivity);
        assertEquals("http://127.0.0.1:1/vinyl.jpg", viewer.getIntent().getStringExtra(
                com.ixronix.echo.ui2.live.mall.EchoShowPictureActivity.KEY_PICTURE_URL));
    }

    /**
     * The address list reloads (as it does when the edit page returns) after the buyer chose the
     * second address: that address stays chosen and is the one the pay page shows.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1800dp")
    public void chosenAddressSurvivesListReload() throws Exception {
        AppRunner runner = new AppRunner();
        Activity a = openAddressList(runner, "video/address-list-two.json");
        View second = Views.find(a.getWindow().getDecorView(), "Jiangsu Nanjing 2 Lake Road");
        assertTrue(runner.texts().toString(), second != null);
        ViewGroup container = (ViewGroup) a.findViewById(com.ixronix.echo.R.id.ll_address_list_container);
        while (second.getParent() != container) {
            second = (View) second.getParent();
        }
        second.performClick();
        com.ixronix.echo.manager.AddressManager.getInstance().loadAddressList();
        runner.follow(3);
        a.findViewById(com.ixronix.echo.R.id.bt_confirm).performClick();
        runner.follow(3);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Jiangsu Nanjing 2 Lake Road"));
        assertTrue(texts.toString(), !texts.contains("Zhejiang Hangzhou 1 River Road"));
    }

    /**
     * Opens the live shop sheet of goods 601 for a sound and goes on through "buy now" and the
     * style page to the address list, which the stand-in serves from {@code addresses}.
     */
    private static Activity openAddressList(AppRunner runner, String addresses) throws Exception {
        standIns.answer("/echolive/goods/info", "video/goods-info-pic.json");
        standIns.answer("/echolive/goods/info-property", "video/goods-property.json");
        standIns.answer("/echolive/user-address/list", addresses);
        Activity main = runner.startApp();
        com.ixronix.echo.data.model2.voice.MVoiceDetails sound = new com.ixronix.echo.data.model2.voice.MVoiceDetails();
        sound.setId("3001");
        main.startActivity(com.ixronix.echo.ui2.live.mall.EchoLiveShopForGiftActivity.newInstance(main, "601", sound));
        Activity a = runner.follow(5);
        a.findViewById(com.ixronix.echo.R.id.tv_buy_right_now).performClick();
        runner.follow(3);
        a.findViewById(com.ixronix.echo.R.id.bt_confirm_pay).performClick();
        runner.follow(3);
        return a;
    }

    /**
     * An order push (bt 10) opens a signed-in user's orders page (newmall.EchoMallActivity) with
     * its order tabs; its gift-goods tab lists the orders the server gives.
     */
    @Test
    public void orderPushOpensOrders() throws Exception {
        standIns.answer("/sound-goods/order-list", "video/sound-order-list.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        try {
            runner.app().sendBroadcast(new Intent("com.igexin.sdk.action." + runner.app().getPackageName())
                    .setPackage(runner.app().getPackageName())
                    .putExtra(com.igexin.sdk.PushConsts.CMD_ACTION, com.igexin.sdk.PushConsts.GET_MSG_DATA)
                    .putExtra("payload", "{\"bt\":10,\"bi\":9}".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            Activity a = runner.follow(10);
            assertTrue("front: " + a, a instanceof com.ixronix.echo.ui2.live.newmall.EchoMallActivity);
            assertTrue(runner.texts().toString(), runner.texts().contains(a.getString(com.ixronix.echo.R.string.echo_order_gift)));
            // The gift tab's list lays out the served order's row.
            assertTrue(runner.texts().toString(), runner.texts().contains("Echo headphones"));
        } finally {
            SignIn.signOut();
        }
    }

    /** EchoMyCenterFragment opens the mall: its web page loads the mall address the settings give. */
    @Test
    public void mallOpensItsWebPage() {
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        MEchoMall mall = new MEchoMall();
        mall.setEcho_mall_url("http://127.0.0.1:1/mall");
        com.ixronix.echo.ui2.mall.EchoMallActivity.open(main, mall);
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof com.ixronix.echo.ui2.mall.EchoMallActivity);
        List<String> urls = new java.util.ArrayList<>();
        webUrls(a.getWindow().getDecorView(), urls);
        assertTrue(urls.toString(), urls.contains("http://127.0.0.1:1/mall"));
    }

    private static void webUrls(View v, List<String> out) {
        if (v instanceof WebView) {
            out.add(Shadows.shadowOf((WebView) v).getLastLoadedUrl());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                webUrls(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
