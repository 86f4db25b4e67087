/*
 * Each test starts the app with its own AppRunner, signs in against StandIns answers and reaches
 * the message centre. One test arrives by the Me tab and checks the listed notices. Another taps a
 * notice's follow icon and checks the follow request that was posted. A third presses back and
 * checks that no fragment-related toast appears. Sign-out runs after each test.
 */
package com.ixronix.echo.jobs.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.mine.EchoMessageTabActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The message centre of a signed-in user, opened from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh runner.
     */
    private final AppRunner runner = new AppRunner();

    /**
     * Sign-out after each test keeps one test's session out of the next.
     */
    @After
    public void signOut() {
        SignIn.signOut();
    }

    /** The Me tab's notification row opens the message centre, whose first tab lists the notices /notification/center gives. */
    @Test
    public void meTabOpensMessageCentre() throws Exception {
        standIns.answer("/notification/center", "messaging/notification-center.json");
        runner.startApp();
        Activity main = SignIn.signIn(runner, standIns);
        assertTrue("front: " + main, main instanceof EchoMainActivity);
        // The tab has to open before its notification row can be clicked.
        main.findViewById(R.id.main_tab_feed_l).performClick();
        runner.follow(3);
        main.findViewById(R.id.notification_layout).performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoMessageTabActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Mei Chen"));
        assertTrue(runner.texts().toString(), runner.texts().contains("Lovely cover, thanks"));
    }

    /** Tapping the follow icon on a weibo friend's join notice follows that friend. */
    @Test
    public void weiboFriendNoticeFollowIconFollows() throws Exception {
        standIns.answer("/notification/center", "messaging/notification-weibo-friend.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        // This test skips tab navigation and opens the message activity directly by name.
        Activity a = runner.open("EchoMessageActivity");
        assertTrue(runner.texts().toString(), runner.texts().contains("Lin Wei"));
        Views.tap(a.findViewById(R.id.follow_iv));
        runner.follow(3);
        // The first post to /user/follow must carry follow_user_id 3302, the friend from the
        // notice answer.
        assertEquals("3302", standIns.api.posted("/user/follow").get(0).get("follow_user_id"));
    }

    /** Leaving the message list shows no toast. */
    @Test
    public void leavingMessageListShowsNoToast() throws Exception {
        standIns.answer("/notification/center", "messaging/notification-center.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        Activity a = runner.open("EchoMessageActivity");
        a.onBackPressed();
        runner.follow(3);
        // A closed activity may still be finishing or may already be destroyed, so either state
        // passes.
        assertTrue("closed", a.isFinishing() || a.isDestroyed());
        String toast = ShadowToast.getTextOfLatestToast();
        // The check passes when there is no toast at all, or when the latest toast does not
        // mention "Fragment".
        assertFalse(toast, toast != null && toast.contains("Fragment"));
    }
}
