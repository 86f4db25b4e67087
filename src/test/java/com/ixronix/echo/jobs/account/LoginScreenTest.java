/*
 * Robolectric tests for the signed-out path: clicking the Me tab opens the login screen, and from
 * there quick SMS login, registration with its profile form, password reset, the country code
 * picker and a cancelled third-party login are driven. Each test starts with loginScreen, clicks
 * through, takes the front activity from runner.follow and asserts its type. What the app sent is
 * read back by path from standIns.api.posted, and answers are set with answer or put before the
 * action that sends the request. The static StandIns rule is shared across tests, and signOut runs
 * after each.
 */
package com.ixronix.echo.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.account.EchoDistrictListActivity;
import com.ixronix.echo.ui.account.EchoForgetActivity;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.account.EchoLoginputActivity;
import com.ixronix.echo.ui.account.EchoRegisterActivity;
import com.ixronix.echo.ui.account.EchoRegisterInfoActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.AccountManager;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The login screen reached from the Me tab while signed out, and the jobs it leads to. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    /**
     * Public and static, as JUnit needs for a class rule; one instance serves every test, so
     * checks that count posts compare against a count taken first or read the last entry.
     */
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * A fresh runner for each test, since JUnit builds a new instance of the class for each test
     * method.
     */
    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /** Starts the app signed out and clicks the Me tab, which opens the login screen. */
    private Activity loginScreen() {
        // Signs out here as well as after each test, so the first test also starts signed out.
        SignIn.signOut();
        Activity main = runner.startApp();
        assertTrue("front: " + main, main instanceof EchoMainActivity);
        main.findViewById(R.id.main_tab_feed_l).performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoLoginActivity);
        return a;
    }

    /**
     * Casts the found view to EditText: an id whose view isn't an EditText throws
     * ClassCastException, and an id not found gives a NullPointerException on setText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Me tab while signed out opens the login screen with its phone, e-mail and SMS entries. */
    @Test
    public void meTabSignedOutOpensLoginScreen() {
        Activity a = loginScreen();
        // isShown is true only when the view and all its ancestors are visible and it is attached
        // to a window.
        assertTrue(a.findViewById(R.id.v_login_phone).isShown());
        assertTrue(a.findViewById(R.id.login_tv).isShown());
        assertTrue(a.findViewById(R.id.button_register).isShown());
    }

    /** Quick login sends an SMS code, then signs in with the 6-digit code. */
    @Test
    public void quickLoginWithSmsCode() throws Exception {
        loginScreen().findViewById(R.id.login_tv).performClick();
        Activity q = runner.follow(5);
        assertTrue("front: " + q, q instanceof EchoFragmentContainerActivity);
        type(q, R.id.register_phone_et, "13800001234");
        q.findViewById(R.id.send_code).performClick();
        runner.follow(3);
        // endsWith rather than equals, so the check holds if anything is placed before the number
        // in the posted phone field.
        assertTrue(standIns.api.posted("/index/code-v2").get(0).get("phone").endsWith("13800001234"));
        // Set after the code request and before the code is typed, because typing the code is what
        // sends the login post.
        standIns.answer("/index/simple-login", "api-signin/login.json");
        // No button is pressed: typing the six digits alone must start the sign-in, or no login
        // post is found below.
        type(q, R.id.register_vcode, "123456");
        Activity a = runner.follow(5);
        Map<String, String> p = standIns.api.posted("/index/simple-login").get(0);
        assertEquals("123456", p.get("code"));
        assertTrue("front: " + a, a instanceof EchoMainActivity);
        assertEquals("Lin Xiao", AccountManager.getCurrentAccount().name);
    }

    /** A refused SMS code takes the login progress down again, so the user can retry. */
    @Test
    public void quickLoginRefusedCodeHidesProgress() throws Exception {
        loginScreen().findViewById(R.id.login_tv).performClick();
        Activity q = runner.follow(5);
        assertTrue("front: " + q, q instanceof EchoFragmentContainerActivity);
        type(q, R.id.register_phone_et, "13800001234");
        q.findViewById(R.id.send_code).performClick();
        runner.follow(3);
        // put gives the path a raw body, status 400 with an error object, so the login request is
        // refused.
        standIns.api.put("/index/simple-login",
                "{\"status\":400,\"error\":{\"code\":20102,\"message\":\"Wrong code\"}}");
        // Counting posts first lets the check below prove exactly one new login post, whatever
        // earlier tests sent.
        int sent = standIns.api.posted("/index/simple-login").size();
        type(q, R.id.register_vcode, "123456");
        runner.follow(5);
        assertEquals(sent + 1, standIns.api.posted("/index/simple-login").size());
        // Every dialog shown so far is checked, since any may still be open: none may be a
        // ProgressDialog that is still showing.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertFalse("progress still shown", d instanceof android.app.ProgressDialog && d.isShowing());
        }
    }

    /** Register with phone, code and password, then the profile form sends the nickname. */
    @Test
    public void registerThenFillProfile() throws Exception {
        loginScreen().findViewById(R.id.button_register).performClick();
        Activity r = runner.follow(5);
        assertTrue("front: " + r, r instanceof EchoRegisterActivity);
        standIns.answer("/index/register", "account/new-account.json");
        type(r, R.id.register_phone_et, "13900005678");
        type(r, R.id.register_vcode, "654321");
        type(r, R.id.register_password_et, "pw123456");
        r.findViewById(R.id.button_register).performClick();
        Activity info = runner.follow(5);
        // The code is checked on the register post, and isLoggedIn shows that registering alone
        // signs the user in before the profile form.
        assertEquals("654321", standIns.api.posted("/index/register").get(0).get("code"));
        assertTrue("front: " + info, info instanceof EchoRegisterInfoActivity);
        assertTrue(AccountManager.isLoggedIn(runner.app()));
        type(info, R.id.login_name_et, "Mei");
        info.findViewById(R.id.rb_female).performClick();
        standIns.answer("/user/edit", "account/new-account.json");
        info.findViewById(R.id.button_complete).performClick();
        runner.follow(5);
        assertEquals("Mei", standIns.api.posted("/user/edit").get(0).get("name"));
    }

    /** A profile sent without picking a constellation sends -1 (not filled), not the first one. */
    @Test
    public void profileWithoutConstellationSendsNone() throws Exception {
        loginScreen().findViewById(R.id.button_register).performClick();
        Activity r = runner.follow(5);
        standIns.answer("/index/register", "account/new-account.json");
        type(r, R.id.register_phone_et, "13900005679");
        type(r, R.id.register_vcode, "654321");
        type(r, R.id.register_password_et, "pw123456");
        r.findViewById(R.id.button_register).performClick();
        Activity info = runner.follow(5);
        type(info, R.id.login_name_et, "Lin");
        info.findViewById(R.id.rb_female).performClick();
        standIns.answer("/user/edit", "account/new-account.json");
        info.findViewById(R.id.button_complete).performClick();
        runner.follow(5);
        // The last edit post is read because the list may hold earlier ones; a constellation left
        // unpicked must go out as the string -1.
        List<Map<String, String>> edits = standIns.api.posted("/user/edit");
        assertEquals("-1", edits.get(edits.size() - 1).get("constellation"));
    }

    /** Forget password from the password form resets it with code and new password. */
    @Test
    public void forgetPasswordResets() throws Exception {
        loginScreen().findViewById(R.id.v_login_phone).performClick();
        Activity in = runner.follow(5);
        assertTrue("front: " + in, in instanceof EchoLoginputActivity);
        com.ixronix.echo.start.Views.tap(in.findViewById(R.id.forget_password));
        Activity f = runner.follow(5);
        assertTrue("front: " + f, f instanceof EchoForgetActivity);
        type(f, R.id.register_phone_et, "13800001234");
        type(f, R.id.register_vcode, "111222");
        type(f, R.id.reset_password_et, "newpw789");
        type(f, R.id.reset_repassword_et, "newpw789");
        f.findViewById(R.id.button_register).performClick();
        runner.follow(3);
        Map<String, String> p = standIns.api.posted("/index/reset-password").get(0);
        assertEquals("111222", p.get("code"));
        // isFinishing shows the reset page closes itself once the reset is posted.
        assertTrue(f.isFinishing());
    }

    /** The country code picker lists the codes the server gives. */
    @Test
    public void districtPickerListsCountryCodes() throws Exception {
        // Set before loginScreen so the picker finds the country codes when it asks for them.
        standIns.answer("/system/country-code", "account/country-code.json");
        loginScreen().findViewById(R.id.v_login_phone).performClick();
        Activity in = runner.follow(5);
        in.findViewById(R.id.district).performClick();
        Activity d = runner.follow(5);
        assertTrue("front: " + d, d instanceof EchoDistrictListActivity);
        // runner.texts() is printed on failure, listing what was on screen.
        assertTrue(runner.texts().toString(), runner.texts().contains("Japan"));
        assertTrue(runner.texts().contains("Singapore"));
    }

    /** The Weibo button's sign-in SDK stand-in answers as cancelled; no account is made. */
    @Test
    public void weiboLoginCancelledMakesNoAccount() {
        Activity a = loginScreen();
        com.ixronix.echo.start.Views.tap(a.findViewById(R.id.v_login_webo));
        // The login screen stays in front, no open-login post is made and nobody is logged in;
        // together these show the cancel was handled without creating an account.
        Activity b = runner.follow(3);
        assertTrue("front: " + b, b instanceof EchoLoginActivity);
        assertTrue(standIns.api.posted("/index/open-login").isEmpty());
        assertFalse(AccountManager.isLoggedIn(runner.app()));
    }
}
