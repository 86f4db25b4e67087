package com.ixronix.echo.jobs.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.account.EchoSettingActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.menu.EchoMenuActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The side menu, which the main screen opens through its showMenu (its tab pages' menu icons). */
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

    /**
     * The side menu opens with a signed-in user's header and rows, the mall row the server
     * switches on and the settings row, which opens the settings.
     */
    @Test
    public void sideMenuShowsSignedInUser() throws Exception {
        standIns.answer("/notification/echo-mall", "home/echo-mall.json");
        standIns.answer("/system/commend-app", "me/commend-app.json");
        runner.startApp();
        Activity main = SignIn.signIn(runner, standIns);
        assertTrue("front: " + main, main instanceof EchoMainActivity);
        ((EchoMainActivity) main).showMenu();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoMenuActivity);
        // the user header, a signed-in user's wallet row, the settings row, and the mall row
        // /notification/echo-mall switched on (its picture row)
        assertTrue(runner.texts().toString(), runner.texts().contains("Lin Xiao"));
        assertTrue(runner.texts().toString(), runner.texts().contains(a.getString(R.string.wallet_title)));
        assertTrue(runner.texts().toString(), runner.texts().contains(a.getString(R.string.setting_title)));
        // the wallet and gold rows in the wallet holder: a user who is no musician is asked to earn, coins shown
        assertTrue(runner.texts().toString(), runner.texts().contains(a.getString(R.string.get_bonus_in_echo)));
        assertTrue(runner.texts().toString(), runner.texts().contains(a.getString(R.string.mine_coins)));
        assertTrue("no mall row", a.findViewById(R.id.mall_bg_iv) != null);
        // a row's click opens its page
        Views.click(runner, a.getString(R.string.setting_title));
        Activity settings = runner.follow(5);
        assertTrue("front: " + settings, settings instanceof EchoSettingActivity);
    }

    /** The mall row shows its picture at the picture's shape, not collapsed to no height. */
    @Test
    public void mallRowShowsPicture() throws Exception {
        standIns.answer("/notification/echo-mall", "home/echo-mall.json");
        standIns.answer("/system/commend-app", "me/commend-app.json");
        runner.startApp();
        ((EchoMainActivity) SignIn.signIn(runner, standIns)).showMenu();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoMenuActivity);
        assertTrue("mall row has no height", a.findViewById(R.id.mall_bg_iv).getHeight() > 0);
    }
}
