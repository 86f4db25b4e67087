package com.ixronix.echo.jobs.mitc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseHostActivity;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.index.EchoMainActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mitc plugin, built into the host, opened from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MitcPluginTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /** Starts the app, signs in and clicks the Me tab (its mitc row asks /user/get-mtc-info). */
    private Activity meTab() throws Exception {
        standIns.answer("/user/get-mtc-info", "mitc/mtc-info.json");
        runner.startApp();
        Activity main = SignIn.signIn(runner, standIns);
        assertTrue("front: " + main, main instanceof EchoMainActivity);
        main.findViewById(R.id.main_tab_feed_l).performClick();
        runner.follow(3);
        return main;
    }

    /** An active mitc account opens the plugin, whose provider gives the total shown. */
    @Test
    public void meTabOpensPluginAndShowsMitcTotal() throws Exception {
        Activity main = meTab();
        assertEquals("12", ((TextView) main.findViewById(R.id.mitc_tv)).getText().toString());
    }

    /**
     * The mitc row of an account not yet linked opens the plugin's SMS login page; the
     * phone and code bind the account and the user centre shows the mitc total and the statement.
     */
    @Test
    public void mitcLoginBindsAccountAndOpensUserCenter() throws Exception {
        standIns.answer("/user/bind-music-life", "mitc/bind-music-life.json");
        standIns.answer("/user/music-life-transaction", "mitc/music-life-transaction.json");
        meTab().findViewById(R.id.mitc_layout).performClick();
        Activity page = runner.follow(5);
        assertTrue("front: " + page, page instanceof BaseHostActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("+86"));
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800001234");
        ((EditText) page.findViewById(R.id.et_code)).setText("2468");
        Views.tap(page.findViewById(R.id.v_login));
        Activity center = runner.follow(5);
        java.util.Map<String, String> bind = standIns.api.posted("/user/bind-music-life").get(0);
        assertEquals("13800001234", bind.get("phone"));
        assertEquals("2468", bind.get("verify_code"));
        assertTrue("front: " + center, center instanceof BaseHostActivity && center != page);
        assertTrue(runner.texts().toString(), runner.texts().contains("Lucky Music reward"));
    }
}
