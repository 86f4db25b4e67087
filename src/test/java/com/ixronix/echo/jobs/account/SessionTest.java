package com.ixronix.echo.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.AccountManager;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/** The account session the app and its library modules read, kept across starts. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /** After the process ends, the next start reads the stored session: the Me tab shows the account. */
    @Test
    public void sessionRestoredOnNextStart() throws Exception {
        standIns.answer("/user/my", "me/user-my.json");
        AppRunner first = new AppRunner();
        first.startApp();
        SignIn.signIn(first, standIns);
        // the process ends: the account held in memory goes, what was stored stays
        AccountManager.currentAccount = null;
        Field cache = AccountManager.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();

        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        assertTrue("front: " + main, main instanceof EchoMainActivity);
        assertTrue(AccountManager.isLoggedIn());
        assertEquals("100234", AccountManager.getUserId());
        main.findViewById(R.id.main_tab_feed_l).performClick();
        runner.follow(3);
        assertTrue(runner.texts().toString(), runner.texts().contains("Lin Xiao"));
    }
}
