package com.ixronix.echo.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.account.EchoLoginputActivity;
import com.ixronix.echo.utils.AccountManager;

import java.io.IOException;

/**
 * Signs in the way the app does: from the front activity it opens the phone/password login screen
 * (EchoLoginputActivity, type 1, as the login screen's phone button does), types the phone and the
 * password, clicks login; the API stand-in answers /index/login with the account of
 * src/test/resources/api-signin/login.json unless the test put another answer there.
 */
public final class SignIn {
    public static final String PHONE = "13800001234";
    public static final String PASSWORD = "secret123";

    private SignIn() {
    }

    /** Signs in with the account of api-signin/login.json; returns the front activity afterwards. */
    public static Activity signIn(AppRunner runner, StandIns standIns) throws IOException {
        standIns.answer("/index/login", "api-signin/login.json");
        return signInAsPut(runner);
    }

    /** Signs in with whatever the test put for /index/login. */
    public static Activity signInAsPut(AppRunner runner) {
        EchoLoginputActivity.open(runner.front(), 1, null);
        Activity login = runner.follow(5);
        assertTrue("front: " + login, login instanceof EchoLoginputActivity);
        ((EditText) login.findViewById(R.id.login_name_et)).setText(PHONE);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(PASSWORD);
        login.findViewById(R.id.button_login).performClick();
        Activity a = runner.follow(10);
        assertTrue("not signed in", AccountManager.isLoggedIn(runner.app()));
        return a;
    }

    /** Signs out (as the settings' logout leaves the session), so a later class starts signed out. */
    public static void signOut() {
        AccountManager.logout();
    }
}
