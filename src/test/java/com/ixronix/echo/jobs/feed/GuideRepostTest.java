/*
 * Checks repost from the friend-circle feed. After sign-in and switching to the feed tab, it finds
 * a post's row and taps that row's repost button. It then verifies that the form names the post
 * and its author, fills in text and publishes. Finally it reads the parameters standIns recorded
 * for /player/relay and expects the form to be finishing.
 */
package com.ixronix.echo.jobs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui2.feed.EchoRepostActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Repost, reached from the friend-circle tab's rows. */
@RunWith(RobolectricTestRunner.class)
public class GuideRepostTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /** A post's repost button opens the repost form naming the post; publishing posts /player/relay. */
    @Test
    public void repostButtonReposts() throws Exception {
        standIns.answer("/user/feed", "feed/user-feed.json");
        standIns.answer("/follow-rec/list", "feed/follow-rec-list.json");
        // An inline reply with status 200 and an empty result, given directly as JSON rather than
        // from a file.
        standIns.api.put("/player/relay", "{\"status\":200,\"result\":{}}");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        runner.front().findViewById(R.id.main_tab_famous_l).performClick();
        runner.follow(5);
        TextView post = Views.findText(runner.front().getWindow().getDecorView(), "Rain on the tin roof tonight");
        assertTrue("post row not shown", post != null);
        View row = post;
        // Climbs to the list's child, so the repost button found below belongs to this post's row
        // and not to another row.
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.feed_repost).performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoRepostActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("@Wu Lan") && texts.contains("Rain on the tin roof tonight"));
        ((EditText) a.findViewById(R.id.et_content)).setText("Same here");
        Views.tap(a.findViewById(R.id.v_publish));
        runner.follow(3);
        List<Map<String, String>> posted = standIns.api.posted("/player/relay");
        // Exactly one request is expected, so a publish sent twice fails here.
        assertEquals(1, posted.size());
        assertEquals("5101", posted.get(0).get("activity_id"));
        assertEquals("Same here", posted.get(0).get("content"));
        // isFinishing is true once finish() has been called, even before the activity leaves the
        // front.
        assertTrue("repost form still open", a.isFinishing());
    }
}
