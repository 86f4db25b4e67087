package com.ixronix.echo.jobs.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.account.EchoAboutActivity;
import com.ixronix.echo.ui.account.EchoSettingActivity;
import com.ixronix.echo.ui.index.EchoLikeActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.version.EchoVersionHistoryActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Me tab of a signed-in user and the pages it and the settings lead to. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /** Starts the app, signs in and clicks the Me tab. */
    private Activity meTab() throws Exception {
        standIns.answer("/user/my", "me/user-my.json");
        runner.startApp();
        Activity main = SignIn.signIn(runner, standIns);
        assertTrue("front: " + main, main instanceof EchoMainActivity);
        main.findViewById(R.id.main_tab_feed_l).performClick();
        runner.follow(3);
        return main;
    }

    private Activity settings() throws Exception {
        standIns.answer("/system/commend-app", "me/commend-app.json");
        meTab().findViewById(R.id.system_layout).performClick();
        Activity s = runner.follow(5);
        assertTrue("front: " + s, s instanceof EchoSettingActivity);
        return s;
    }

    /** The Me tab shows the account's card and the counts /user/my gives. */
    @Test
    public void meTabShowsProfileAndCounts() throws Exception {
        Activity main = meTab();
        assertEquals("7", ((TextView) main.findViewById(R.id.liked_count_tv)).getText().toString());
        assertEquals("5", ((TextView) main.findViewById(R.id.subscribe_count)).getText().toString());
        assertTrue(runner.texts().toString(), runner.texts().contains("Lin Xiao"));
    }

    /** The profile card's personal-page link opens the user's profile page. */
    @Test
    public void profileCardOpensUserPage() throws Exception {
        standIns.answer("/user/info", "me/user-info.json");
        meTab().findViewById(R.id.personal_page_tv).performClick();
        Activity u = runner.follow(5);
        assertTrue("front: " + u, u instanceof com.ixronix.echo.ui.account.EchoUserinfoActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Lin Xiao Profile"));
    }

    /** The liked row opens my likes, which shows the served sounds' rows. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1800dp")
    public void likedRowOpensMyLikes() throws Exception {
        standIns.answer("/player/likes", "me/player-likes.json");
        meTab().findViewById(R.id.liked_layout).performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoLikeActivity);
        assertEquals("50", standIns.api.posted("/player/likes").get(0).get("limit"));
        java.util.List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Rain on the Bridge") && texts.contains("Morning Tide"));
        assertTrue(texts.toString(), texts.contains("Liked sounds: 2"));
    }

    /** The Me tab's scan row opens the scan page. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1800dp")
    public void scanRowOpensScanPage() throws Exception {
        Activity main = meTab();
        // the menu grid is short on this screen: scroll it down to the scan row, as the user does
        android.support.v7.widget.RecyclerView menu = main.findViewById(R.id.bottom_menu);
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        runner.settle(200);
        android.view.View row = Views.findText(menu, main.getString(R.string.menu_ar));
        assertTrue("no scan row: " + runner.texts(), row != null);
        while (!row.hasOnClickListeners()) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        Activity c = runner.follow(5);
        assertTrue("front: " + c, c instanceof com.ixronix.echo.ui2.mine.EchoCaptureActivity);
    }

    /** Settings open from the Me tab; the version row lists the update history. */
    @Test
    public void settingsVersionHistoryListsUpdates() throws Exception {
        standIns.answer("/system/update-history", "me/update-history.json");
        settings().findViewById(R.id.setting_version).performClick();
        Activity v = runner.follow(5);
        assertTrue("front: " + v, v instanceof EchoVersionHistoryActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("6.3.0 adds fans groups"));
    }

    /** The settings' change-password row sends old and new password. */
    @Test
    public void settingsChangePassword() throws Exception {
        settings().findViewById(R.id.setting_change_pwd_tv).performClick();
        Activity c = runner.follow(5);
        assertTrue("front: " + c, c instanceof com.ixronix.echo.ui.account.EchoChangePwdActivity);
        ((android.widget.EditText) c.findViewById(R.id.old_et)).setText(SignIn.PASSWORD);
        ((android.widget.EditText) c.findViewById(R.id.new_et)).setText("fresh4567");
        ((android.widget.EditText) c.findViewById(R.id.re_new_et)).setText("fresh4567");
        c.findViewById(R.id.btn_commit).performClick();
        runner.follow(3);
        java.util.Map<String, String> p = standIns.api.posted("/index/update-password").get(0);
        assertEquals(SignIn.PASSWORD, p.get("old_password"));
        assertEquals("fresh4567", p.get("new_password"));
        assertTrue(c.isFinishing());
    }

    /** The about row opens the about page. */
    @Test
    public void settingsAboutOpens() throws Exception {
        settings().findViewById(R.id.about).performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoAboutActivity);
    }
}
