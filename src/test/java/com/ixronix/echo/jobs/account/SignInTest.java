package com.ixronix.echo.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.AccountManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The password login form posts phone and password to /index/login and keeps the account. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    @Test
    public void passwordLoginSignsInAndReturnsToMain() throws Exception {
        AppRunner runner = new AppRunner();
        runner.startApp();
        Activity a = SignIn.signIn(runner, standIns);
        assertTrue("front: " + a, a instanceof EchoMainActivity);
        // get(0) reads the first recorded post to /index/login, the one signIn's form submission
        // made.
        Map<String, String> posted = standIns.api.posted("/index/login").get(0);
        assertEquals(SignIn.PHONE, posted.get("username"));
        assertEquals(SignIn.PASSWORD, posted.get("password"));
        assertEquals("Lin Xiao", AccountManager.getCurrentAccount().name);
        // Signing out here clears the account for the other test classes that share the process.
        SignIn.signOut();
    }
}
