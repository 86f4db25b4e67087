/*
 * Signs in, opens the settings row from the Me tab, and from the settings page opens the page
 * behind each row. Each test checks that page's state against the JSON fixture served for its
 * path, and checks what the page posts back. settings() holds the shared path: fixtures for
 * /user/my and /system/commend-app, startApp, sign-in, the Me tab, then the settings row. switches
 * collects the feed page's Switch views in tree order, which is the order the tests index. The
 * @After sign-out runs after each test.
 */
package com.ixronix.echo.jobs.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.account.EchoNoticeSettingActivity;
import com.ixronix.echo.ui.account.EchoSettingActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.setting.EchoChangePhoneActivity;
import com.ixronix.echo.ui2.setting.EchoFeedSettingActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The settings page of a signed-in user and the setting pages its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * One StandIns instance is shared by every test in the class; each test adds its own answers
     * before calling settings().
     */
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * A fresh AppRunner is made for every test, because JUnit 4 builds a new instance of the class
     * for each test method.
     */
    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /** Starts the app, signs in, opens the Me tab and its settings row. */
    private Activity settings() throws Exception {
        // Both answers are registered before startApp, so they are in place when the Me tab and
        // the settings page load.
        standIns.answer("/user/my", "me/user-my.json");
        standIns.answer("/system/commend-app", "me/commend-app.json");
        runner.startApp();
        Activity main = SignIn.signIn(runner, standIns);
        assertTrue("front: " + main, main instanceof EchoMainActivity);
        // This click opens the Me tab; follow(3) lets it settle before system_layout is looked up
        // on the same main activity.
        main.findViewById(R.id.main_tab_feed_l).performClick();
        runner.follow(3);
        main.findViewById(R.id.system_layout).performClick();
        Activity s = runner.follow(5);
        assertTrue("front: " + s, s instanceof EchoSettingActivity);
        return s;
    }

    /** The notice row opens the notice switches, set as /user/notification says. */
    @Test
    public void noticeSettingsShowServedSwitches() throws Exception {
        // The fixture is registered before settings() runs, so the notice page finds it when it
        // loads.
        standIns.answer("/user/notification", "me/notification.json");
        settings().findViewById(R.id.setting_notice).performClick();
        Activity n = runner.follow(5);
        assertTrue("front: " + n, n instanceof EchoNoticeSettingActivity);
        assertFalse(((CompoundButton) n.findViewById(R.id.cb_like)).isChecked());
        assertTrue(((CompoundButton) n.findViewById(R.id.cb_comment)).isChecked());
        assertFalse(((CompoundButton) n.findViewById(R.id.cb_followed)).isChecked());
        // The count is taken before the click, so the check below needs exactly one new post from
        // the toggle and ignores any posts made while the page opened.
        int sent = standIns.api.posted("/user/notification-setting").size();
        n.findViewById(R.id.cb_like).performClick();
        runner.follow(2);
        assertEquals(sent + 1, standIns.api.posted("/user/notification-setting").size());
    }

    /** The feed row opens the six feed switches, set as /feed/setting says. */
    @Test
    public void feedSettingsShowServedSwitches() throws Exception {
        standIns.answer("/feed/setting", "me/feed-setting.json");
        settings().findViewById(R.id.setting_feed_setting_v).performClick();
        Activity f = runner.follow(5);
        assertTrue("front: " + f, f instanceof EchoFeedSettingActivity);
        List<Switch> s = new ArrayList<>();
        switches(f.getWindow().getDecorView(), s);
        // There are six switches in tree order; the fixture leaves the first on and the second and
        // sixth off.
        assertEquals(6, s.size());
        assertTrue(s.get(0).isChecked());
        assertFalse(s.get(1).isChecked());
        assertFalse(s.get(5).isChecked());
    }

    /** A feed switch whose update the server refuses turns back to the served state. */
    @Test
    public void feedSwitchTurnsBackWhenUpdateFails() throws Exception {
        standIns.answer("/feed/setting", "me/feed-setting.json");
        // Every update-setting post gets a status 500 with an error body. It is registered before
        // settings(), so the toggle below meets the refusal.
        standIns.api.put("/feed/update-setting", "{\"status\":500,\"error\":{\"code\":500,\"message\":\"server busy\"}}");
        settings().findViewById(R.id.setting_feed_setting_v).performClick();
        Activity f = runner.follow(5);
        assertTrue("front: " + f, f instanceof EchoFeedSettingActivity);
        List<Switch> s = new ArrayList<>();
        switches(f.getWindow().getDecorView(), s);
        // This baseline count makes the check below require exactly one post caused by the click.
        int sent = standIns.api.posted("/feed/update-setting").size();
        s.get(1).performClick();
        runner.follow(2);
        assertEquals(sent + 1, standIns.api.posted("/feed/update-setting").size());
        // Switch 2 was served off; after the click and the refused update, it must be unchecked
        // again.
        assertFalse("switch 2 after a refused update", s.get(1).isChecked());
    }

    /**
     * Depth-first in child order, so index 0 is the first switch in the layout. A Switch is added
     * without looking inside it, and a leaf that isn't a Switch adds nothing.
     */
    private static void switches(View v, List<Switch> out) {
        if (v instanceof Switch) {
            out.add((Switch) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                switches(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The language row lists the languages /system/app-resource serves. */
    @Test
    public void languageRowListsServedLanguages() throws Exception {
        standIns.answer("/system/app-resource", "me/app-resource.json");
        com.ixronix.echo.start.Views.tap(settings().findViewById(R.id.rl_setting_sw_language));
        Activity l = runner.follow(5);
        // The language list opens in the generic fragment container, so the test identifies it by
        // a served language name among the shown texts rather than by its activity class.
        assertTrue("front: " + l, l instanceof EchoFragmentContainerActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("English"));
    }

    /** The settings' exit button signs the user out and goes back to the main screen. */
    @Test
    public void exitButtonSignsOut() throws Exception {
        com.ixronix.echo.start.Views.tap(settings().findViewById(R.id.exit));
        Activity m = runner.follow(5);
        // The sign-in state is read only after follow(5) has let the exit run; the activity in
        // front must be the main screen again.
        assertFalse(com.ixronix.echo.utils.AccountManager.isLoggedIn());
        assertTrue("front: " + m, m instanceof EchoMainActivity);
    }

    /** The cache row asks before clearing, and the question stays up for the answer. */
    @Test
    public void cacheRowAsksBeforeClearing() throws Exception {
        com.ixronix.echo.start.Views.tap(settings().findViewById(R.id.setting_cache_tv));
        runner.follow(2);
        // The latest dialog must still be showing after follow(2), so the clear waits for an
        // answer instead of running at once.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("dialog: " + d, d != null && d.isShowing());
    }

    /** The change-phone row opens the page holding the account's phone. */
    @Test
    public void changePhoneOpens() throws Exception {
        settings().findViewById(R.id.v_change_phone).performClick();
        Activity c = runner.follow(5);
        assertTrue("front: " + c, c instanceof EchoChangePhoneActivity);
        // SignIn.PHONE is the number the sign-in used, and the field must hold it unchanged.
        assertEquals(SignIn.PHONE, ((EditText) c.findViewById(R.id.register_phone_et)).getText().toString());
    }

    /** The feedback row opens the customer-service chat with the id /system/setting names. */
    @Test
    public void feedbackRowOpensServiceChat() throws Exception {
        standIns.answer("/system/setting", "me/system-setting.json");
        com.ixronix.echo.start.Views.tap(settings().findViewById(R.id.setting_feedback_tv));
        Activity c = runner.follow(5);
        assertTrue("front: " + c, c instanceof com.ixronix.chat.im.ui.ChatActivity);
        android.os.Bundle x = c.getIntent().getExtras();
        // The id is looked for in the extras' string form, so the test passes whatever key the id
        // travels under.
        assertTrue(String.valueOf(x), x != null && x.toString().contains("100777"));
    }
}
