/*
 * Checks that a /feed/remind reply with user_guide 1 puts a guide banner into the feed list, and
 * that tapping it opens the new-user guide with the sounds and users of /feed/guide. findInList
 * walks the window's view tree and accepts the banner id only below an AbsListView, so a view with
 * the same id elsewhere in the window is never picked.
 */
package com.ixronix.echo.jobs.feed;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.feed.guide.NewUserGuideActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** New-user guide, opened from the friends feed's guide banner. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /** The guide banner /feed/remind asks for (user_guide 1) opens the guide, which shows /feed/guide's sounds and users. */
    @Test
    public void guideBannerOpensGuide() throws Exception {
        standIns.answer("/user/feed", "feed/user-feed.json");
        standIns.answer("/follow-rec/list", "feed/follow-rec-list.json");
        // Both user_info_complete flags are 1 and user_guide is 1; the test expects this reply to
        // yield the guide banner in the list.
        standIns.api.put("/feed/remind", "{\"status\":200,\"result\":{\"user_guide\":1,\"user_info_complete\":{\"phone\":1,\"other\":1}}}");
        standIns.answer("/feed/guide", "feed/feed-guide.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        runner.front().findViewById(R.id.main_tab_famous_l).performClick();
        runner.follow(5);
        // The walk starts with inList false at the decor view, so a match counts only after the
        // walk has passed through a list.
        View banner = findInList(runner.front().getWindow().getDecorView(), R.id.iv, false);
        // isShown also requires every ancestor to be visible, not just the banner itself.
        assertTrue("no guide banner", banner != null && banner.isShown());
        banner.performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof NewUserGuideActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Harbour Lights") && texts.contains("Slow Tide"));
        assertTrue(texts.toString(), texts.contains("Lin Qiao"));
    }

    /** The first view with this id inside a list (the feed's remind rows). */
    private static View findInList(View v, int id, boolean inList) {
        // A matching id is returned only when some ancestor on the walk was an AbsListView.
        if (inList && v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Once a list is passed, inList stays true for its whole subtree. The walk is
                // depth-first in child order, so the first match in that order wins.
                View t = findInList(((ViewGroup) v).getChildAt(i), id, inList || v instanceof AbsListView);
                if (t != null) {
                    return t;
                }
            }
        }
        // Returns null when no view with the id lies inside a list in this subtree.
        return null;
    }
}
