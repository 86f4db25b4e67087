package com.ixronix.echo.jobs.payment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.vip.EchoInviteActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Invite friends (no screen of the app opens it: opened by its class). */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** The invite page shows the user's invite code that the server serves. */
    @Test
    public void invitePageShowsServedCode() throws Exception {
        standIns.answer("/invite/info", "payment/invite-info.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        Activity a = runner.open("EchoInviteActivity");
        assertTrue("front: " + a, a instanceof EchoInviteActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("K7Q2M9"));
        SignIn.signOut();
    }
}
