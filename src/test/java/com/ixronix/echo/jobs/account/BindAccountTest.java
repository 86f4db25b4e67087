/*
 * Robolectric tests that sign in, walk from the Me tab through settings to the account binding
 * page, then check its rows and the e-mail binding flow. bindPage is the shared path: it registers
 * answers for the profile, app and bind-status paths, starts the app, signs in and clicks through,
 * asserting the front activity at each hop. row finds a list row by its platform title so a test
 * can reach that row's bind button and label. The StandIns rule is a static field, so all three
 * tests share it, and signOut runs after each test.
 */
package com.ixronix.echo.jobs.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.account.EchoBindAccountActivity;
import com.ixronix.echo.ui.account.EchoSettingActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Account binding, reached from the settings of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class BindAccountTest {
    /**
     * JUnit needs a class rule to be a public static field, so this one instance serves every test
     * in the class.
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

    /**
     * The answers are registered before startApp, ahead of the screens that query them. Each
     * assert names the actual front activity, so a failure shows which hop went elsewhere.
     */
    private Activity bindPage() throws Exception {
        standIns.answer("/user/my", "me/user-my.json");
        standIns.answer("/system/commend-app", "me/commend-app.json");
        standIns.answer("/user/bind-status", "account/bind-status.json");
        runner.startApp();
        Activity main = SignIn.signIn(runner, standIns);
        assertTrue("front: " + main, main instanceof EchoMainActivity);
        main.findViewById(R.id.main_tab_feed_l).performClick();
        runner.follow(3);
        main.findViewById(R.id.system_layout).performClick();
        Activity s = runner.follow(5);
        assertTrue("front: " + s, s instanceof EchoSettingActivity);
        s.findViewById(R.id.setting_bind_account_tv).performClick();
        Activity b = runner.follow(5);
        assertTrue("front: " + b, b instanceof EchoBindAccountActivity);
        return b;
    }

    /** The settings' bind row lists the accounts /user/bind-status gives, each row laid out on a phone screen; the e-mail row opens e-mail binding. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void bindPageListsAccountsAndOpensEmailBinding() throws Exception {
        // The qualifiers above fix a 411 by 891 dp screen at xxhdpi density, so the row layout
        // check runs at that phone size.
        Activity b = bindPage();
        assertTrue(runner.texts().toString(), runner.texts().contains("WeChat"));
        Views.assertRowLaidOut(b.getWindow().getDecorView(), "WeChat");
        // row returns null when no list row is titled E-mail; the next assert then prints the
        // page's texts.
        View email = row(b.getWindow().getDecorView(), "E-mail");
        assertTrue(runner.texts().toString(), email != null);
        Views.tap(email.findViewById(R.id.bind_tv));
        Activity e = runner.follow(5);
        assertTrue("front: " + e, e instanceof EchoFragmentContainerActivity);
        // The container activity alone doesn't show which page opened, so its fragments are
        // searched for the e-mail binding one and listed on failure.
        assertTrue(((android.support.v4.app.FragmentActivity) e).getSupportFragmentManager().getFragments().toString(),
                ((android.support.v4.app.FragmentActivity) e).getSupportFragmentManager().getFragments().stream()
                        .anyMatch(f -> f instanceof com.ixronix.echo.ui.account.bind.EchoBindEmailFragment));
    }

    /** An e-mail typed on the e-mail binding page is posted to /index/bind-email, the
     * confirmation names the address, and its sure button closes the page and refreshes the list. */
    @Test
    public void emailBindingShowsConfirmationWithAddress() throws Exception {
        // Registered before bindPage, so the later bind post finds an answer.
        standIns.answer("/index/bind-email", "account/bind-email.json");
        View email = row(bindPage().getWindow().getDecorView(), "E-mail");
        Views.tap(email.findViewById(R.id.bind_tv));
        Activity e = runner.follow(5);
        android.widget.EditText et = e.findViewById(R.id.et);
        assertTrue("no hint on the e-mail field", et.getHint() != null && et.getHint().length() > 0);
        et.setText("lin.xiao@example.com");
        Views.tap(e.findViewById(R.id.sure_tv));
        runner.follow(5);
        // Reads the email field of the first post to /index/bind-email; on failure all posts to
        // that path are printed.
        assertTrue(String.valueOf(standIns.api.posted("/index/bind-email")),
                "lin.xiao@example.com".equals(standIns.api.posted("/index/bind-email").get(0).get("email")));
        // getLatestDialog returns the most recently shown dialog, which after the post should be
        // the confirmation.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no confirmation dialog", d != null && d.isShowing());
        String shown = Views.texts(d.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("sent to lin.xiao@example.com. Open it"));
        // its sure button closes the e-mail page and refreshes the bind list
        int asked = standIns.api.queried("/user/bind-status").size();
        Views.tap(d.findViewById(R.id.btn_confirm));
        runner.follow(5);
        assertTrue("e-mail page still open", e.isFinishing());
        assertTrue("bind list not refreshed", standIns.api.queried("/user/bind-status").size() > asked);
    }

    /** Only a bound account's row is labelled "Binded": the unbound e-mail row, which offers its
     * bind button, is not, while the bound phone row is. */
    @Test
    public void boundLabelOnlyOnBoundRows() throws Exception {
        View page = bindPage().getWindow().getDecorView();
        View email = row(page, "E-mail");
        View phone = row(page, "Phone");
        assertTrue(runner.texts().toString(), email != null && phone != null);
        CharSequence emailLabel = ((TextView) email.findViewById(R.id.platform_id_tv)).getText();
        assertTrue("unbound e-mail row says: " + emailLabel, !"Binded".contentEquals(emailLabel));
        CharSequence phoneLabel = ((TextView) phone.findViewById(R.id.platform_id_tv)).getText();
        assertTrue("bound phone row says: " + phoneLabel, "Binded".contentEquals(phoneLabel));
    }

    /** The list row (direct child of a RecyclerView) whose platform title is {@code title}. */
    private static View row(View v, String title) {
        // Depth-first search. A child is returned only when its parent v is a RecyclerView and the
        // child, or a view inside it, holds a platform_title_tv whose text equals title, so the
        // result is the whole row. contentEquals compares characters, so a Spanned title matches
        // too. Otherwise the search goes into the child and returns its first hit; null when
        // nothing matches.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                TextView t = c.findViewById(R.id.platform_title_tv);
                if (v instanceof android.support.v7.widget.RecyclerView && t != null
                        && title.contentEquals(t.getText())) {
                    return c;
                }
                View r = row(c, title);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
