package com.ixronix.echo.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.account.EchoThirdInfoActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The page of a bound third-party account. Its caller (the old bind fragment) opens it only
 * for a platform signed in through ShareSDK, which the stand-in never is, so the test opens it with
 * the caller's intent.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdInfoTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /** The Weibo page names its platform; clearing the binding asks the first API and closes the page. */
    @Test
    public void weiboPageUnbindsOnServer() throws Exception {
        standIns.api.put("/", "{\"state\":\"1\",\"message\":\"ok\",\"result\":\"ok\"}");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        runner.front().startActivity(new Intent(runner.front(), EchoThirdInfoActivity.class)
                .putExtra(EchoThirdInfoActivity.KEY_PLATFORM, R.id.sina_tv));
        Activity t = runner.follow(5);
        assertTrue("front: " + t, t instanceof EchoThirdInfoActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("新浪微博帐号"));
        t.findViewById(R.id.clear_bind_btn).performClick();
        runner.follow(3);
        Map<String, String> sent = null;
        for (Map<String, String> m : standIns.api.posted("/")) {
            if ("unbind_open".equals(m.get("act"))) {
                sent = m;
            }
        }
        assertTrue(String.valueOf(standIns.api.posted("/")), sent != null);
        assertEquals("sina", sent.get("platform"));
        assertTrue(t.isFinishing());
    }
}
