/*
 * Checks that the my-center tab's follow row opens the friend-circle feed as its own page. After
 * sign-in it switches to that tab and scrolls the page's ScrollView to the row. It asserts the row
 * lies fully within the screen, taps it, and checks that the feed page shows a post and its author
 * from the /user/feed reply.
 */
package com.ixronix.echo.jobs.feed;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui2.feed.EchoFeedActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The friend-circle feed as its own page, from the my-center tab. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterFeedTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /** My center's follow entry opens the feed page, which lists the posts /user/feed serves. */
    @Test
    public void myCenterFollowEntryOpensFeedPage() throws Exception {
        standIns.answer("/user/feed", "feed/user-feed.json");
        standIns.answer("/follow-rec/list", "feed/follow-rec-list.json");
        runner.startApp();
        // signIn returns the activity in front after signing in, and that activity is used
        // directly for the tab click.
        Activity main = SignIn.signIn(runner, standIns);
        main.findViewById(R.id.main_tab_feed_l).performClick();
        runner.follow(3);
        View follow = runner.front().findViewById(R.id.rl_my_follow);
        // A person scrolls the Me page to the row: it must then lie within the screen.
        ScrollView scroll = runner.front().findViewById(R.id.scroll_view);
        // getTop is measured from the row's own parent, so this brings the row to the top only
        // when that parent is the scroll view's content.
        scroll.scrollTo(0, follow.getTop());
        int[] at = new int[2];
        follow.getLocationInWindow(at);
        // The root view's height is taken as the screen height.
        int screen = follow.getRootView().getHeight();
        Rect shown = new Rect();
        boolean visible = follow.getGlobalVisibleRect(shown);
        String where = "row at " + at[1] + " of height " + follow.getHeight() + ", screen " + screen + ", shown " + shown;
        // The row must start at or below 0 and end at or above the screen's bottom; a row at 1500
        // with height 200 on a 1600 px screen fails, since 1700 > 1600. The visible-rect height
        // must also equal the row's height, which rules out partial clipping.
        assertTrue(where, at[1] >= 0 && at[1] + follow.getHeight() <= screen
                && visible && shown.height() == follow.getHeight());
        Views.tap(follow);
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoFeedActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Rain on the tin roof tonight") && texts.contains("Wu Lan"));
    }
}
