package com.ixronix.echo.jobs.p01;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.menu.EchoMenuActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** P01.12: the side menu, which the main screen opens through its showMenu (its tab pages' menu icons). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class MenuTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /** P01.12: the side menu opens with a signed-in user's rows and the mall row the server switches on. */
    @Test
    public void sideMenuShowsSignedInUser() throws Exception {
        standIns.answer("/notification/echo-mall", "p01/echo-mall.json");
        runner.startApp();
        Activity main = SignIn.signIn(runner, standIns);
        assertTrue("front: " + main, main instanceof EchoMainActivity);
        ((EchoMainActivity) main).showMenu();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoMenuActivity);
        // a signed-in user's wallet row, and the mall row /notification/echo-mall switched on
        assertTrue(runner.texts().toString(), runner.texts().contains(a.getString(R.string.wallet_title)));
        assertTrue(runner.texts().toString(), runner.texts().contains(a.getString(R.string.echo_mall)));
    }
}
