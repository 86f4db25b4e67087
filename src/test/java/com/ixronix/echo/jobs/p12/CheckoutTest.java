package com.ixronix.echo.jobs.p12;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.group.MGroupLevel;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.vip.pay.EchoPayActivity;
import com.ixronix.echo.ui.vip.pay.PayFactory;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** P12.2 checkout with coupons: joining a paid fan group. */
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
        standIns.answer("/group-voucher/list", "p12/group-voucher-list.json");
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
        pay.findViewById(R.id.coupon_ll).performClick();
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoFragmentContainerActivity);
        texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Fan group 20% off"));
        assertTrue(texts.toString(), texts.contains("Fan group half price"));
        SignIn.signOut();
    }
}
