package com.ixronix.echo.jobs.payment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** VIP centre jobs. */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** A signed-in user opens the VIP centre, which loads the VIP purchase page in its web view. */
    @Test
    public void vipCentreLoadsPurchasePage() throws Exception {
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        EchoVipManagerActivity.open(runner.front());
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoVipManagerActivity);
        WebView web = Views.first(a.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/pay/hybrid-index?"));
        // the VIP state comes from the stand-in's /vip/center, which reports no VIP
        assertFalse(VipOfflineManager.isVip());
        SignIn.signOut();
    }

    /** The VIP centre asks a signed-out user to sign in first. */
    @Test
    public void vipCentreNeedsSignIn() throws Exception {
        AppRunner runner = new AppRunner();
        runner.startApp();
        EchoVipManagerActivity.open(runner.front());
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoLoginActivity);
    }
}
