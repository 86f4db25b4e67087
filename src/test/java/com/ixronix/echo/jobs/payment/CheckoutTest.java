package com.ixronix.echo.jobs.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.group.MGroupLevel;
import com.ixronix.echo.data.model2.vip.MOrder;
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback;
import com.ixronix.echo.pay.PaymentManager;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.vip.pay.EchoPayActivity;
import com.ixronix.echo.ui.vip.pay.PayFactory;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;
import com.ixronix.echo.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Checkout with coupons (joining a paid fan group); the WeChat Pay result callback. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * The checkout of a paid fan group takes the served coupon off the price; its coupon row opens
     * the list of the served coupons.
     */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void fanGroupCheckoutOpensCouponList() throws Exception {
        standIns.answer("/group-voucher/list", "payment/group-voucher-list.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        GroupInfo group = new GroupInfo();
        group.setId("88");
        group.setName("Night Owls");
        MGroupLevel level = new MGroupLevel();
        level.price = "20";
        group.setGroupLevel(level);
        // as the fan group page's join does (EchoWebViewFragment)
        PayFactory.payFactory(null, (IContext) runner.front(), 12, group);
        Activity pay = runner.follow(10);
        assertTrue("front: " + pay, pay instanceof EchoPayActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Fan group 20% off"));
        assertTrue(texts.toString(), String.join(" ", texts).contains("16.0"));
        Views.tap(pay.findViewById(R.id.coupon_ll));
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoFragmentContainerActivity);
        texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Fan group 20% off"));
        assertTrue(texts.toString(), texts.contains("Fan group half price"));
        SignIn.signOut();
    }

    /**
     * A WeChat payment fails at once here (no WeChat app); when the WeChat app answers the
     * app's pay entry with the user's cancel, the pending payment is told it was cancelled and the
     * entry closes.
     */
    @Test
    public void weChatPayCancelReachesPendingPayment() throws Exception {
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        final List<String> failures = payByWeChat(runner, main);
        assertEquals(main.getString(R.string.weixin_fail), failures.get(0));
        // the WeChat app's answer: the user cancelled
        Activity after = answerWeChatPay(runner, main, BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals(failures.toString(), 2, failures.size());
        assertEquals(main.getString(R.string.pay_cancel), failures.get(1));
        assertSame(main, after);
        PaymentManager.getInstance().clearCallback();
    }

    /** When WeChat answers that the payment could not be sent, the pending payment is told it failed, with the pay-failed text. */
    @Test
    public void weChatPaySentFailedReachesPendingPayment() throws Exception {
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        final List<String> failures = payByWeChat(runner, main);
        answerWeChatPay(runner, main, BaseResp.ErrCode.ERR_SENT_FAILED);
        assertEquals(failures.toString(), 2, failures.size());
        assertEquals(main.getString(R.string.echo_pay_failed), failures.get(1));
        PaymentManager.getInstance().clearCallback();
    }

    /** Starts a WeChat payment and returns the list its callback adds each failure's text to. */
    private static List<String> payByWeChat(AppRunner runner, Activity main) {
        final List<String> failures = new ArrayList<>();
        PaymentManager.pay((FragmentActivity) main, PaymentManager.TYPE_WECHAT, new MOrder(), new PayResultCallback() {
            @Override
            public void paySuccess(PayRequest request) {
                failures.add("paid");
            }

            @Override
            public void payFailed(PayRequest request, String msg) {
                failures.add(msg);
            }
        });
        runner.follow(2);
        return failures;
    }

    /** Hands the app's pay entry the WeChat app's answer with the given error code; returns the activity in front. */
    private static Activity answerWeChatPay(AppRunner runner, Activity main, int errCode) {
        main.startActivity(new Intent(main, WXPayEntryActivity.class)
                .putExtra(WXAPIFactory.RESP_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                .putExtra(WXAPIFactory.RESP_ERR_CODE, errCode));
        return runner.follow(3);
    }
}
