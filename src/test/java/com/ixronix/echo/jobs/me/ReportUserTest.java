/*
 * Opens another user's page through the router and clicks the page's more button, read from a
 * private field by reflection. It picks the report item from the menu that opens, checks one
 * reason, and commits with the report page's right bar button, also read by reflection. The test
 * then checks the reported id and reason code in the /user/report post, and that the report page
 * is finishing. mIvMore and mBtnRight are looked up by name, so renaming either field makes
 * getDeclaredField throw here.
 */
package com.ixronix.echo.jobs.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.account.EchoUserInfoReportActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui2.user.BaseUserInfoFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

/** Reporting another user from the more menu of that user's page. */
@RunWith(RobolectricTestRunner.class)
public class ReportUserTest {
    /**
     * One StandIns instance is shared by the class; the test registers its /user/info fixture on
     * it.
     */
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    /** The menu's report item opens the report page for that user; a checked reason is posted. */
    @Test
    public void reportPostsCheckedReason() throws Exception {
        standIns.answer("/user/info", "me/user-info-other.json");
        runner.startApp();
        EchoRouter.openUserUri(runner.front(), "100555", false);
        Activity u = runner.follow(5);
        assertTrue("front: " + u, u instanceof EchoUserinfoActivity);
        // Every fragment the activity holds is scanned; if several are BaseUserInfoFragment, the
        // last one found is kept.
        BaseUserInfoFragment f = null;
        for (android.support.v4.app.Fragment x : ((android.support.v4.app.FragmentActivity) u)
                .getSupportFragmentManager().getFragments()) {
            if (x instanceof BaseUserInfoFragment) {
                f = (BaseUserInfoFragment) x;
            }
        }
        // getDeclaredField sees only fields declared on BaseUserInfoFragment itself, not on its
        // superclasses; the field is private, so setAccessible is needed before get.
        Field more = BaseUserInfoFragment.class.getDeclaredField("mIvMore");
        more.setAccessible(true);
        ((View) more.get(f)).performClick();
        runner.follow(1);
        // The latest dialog Robolectric recorded is the one the more click opened; the cast to the
        // support AlertDialog gives access to its item list.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("no menu", menu != null && menu.isShowing());
        // not a friend, not one's own page: share, report
        android.widget.ListView items = menu.getListView();
        // Position 1 is the second item, which is report, given the two items the comment above
        // lists.
        items.performItemClick(null, 1, items.getItemIdAtPosition(1));
        Activity r = runner.follow(5);
        assertTrue("front: " + r, r instanceof EchoUserInfoReportActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Gao Ming"));
        // This is the one reason checked; the assertions below expect it to be posted as types
        // "3".
        r.findViewById(R.id.cb_bad).performClick();
        runner.follow(1);
        View commit = null;
        for (android.support.v4.app.Fragment x : ((android.support.v4.app.FragmentActivity) r)
                .getSupportFragmentManager().getFragments()) {
            // mBtnRight is declared on EchoBasePresenterFragment, so it is looked up there and
            // read from each fragment in turn; the value from the last fragment is the button
            // clicked.
            Field b = com.ixronix.echo.ui.EchoBasePresenterFragment.class.getDeclaredField("mBtnRight");
            b.setAccessible(true);
            commit = (View) b.get(x);
        }
        commit.performClick();
        runner.follow(3);
        // The first recorded /user/report body, as a map from field name to value.
        Map<String, String> sent = standIns.api.posted("/user/report").get(0);
        assertEquals("100555", sent.get("report_user_id"));
        assertEquals("3", sent.get("types"));
        assertTrue(r.isFinishing());
    }
}
