package com.ixronix.echo.jobs.channel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.index.EchoLikeChannelActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part P05a: subscribed channels, reached from the Me tab of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    @After
    public void signOut() {
        // Runs after each test, even a failing one, so the next test starts signed out.
        SignIn.signOut();
    }

    /** The Me tab's subscriptions row opens the subscribed channels with their count. */
    @Test
    public void meTabOpensSubscribedChannels() throws Exception {
        // Registered before start and sign-in, so the channel request finds its answer.
        standIns.answer("/channel/subscribe-channel", "channel/subscribe-channel.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        Activity main = SignIn.signIn(runner, standIns);
        // The row is looked up in the main activity, so the tab is clicked and settled first.
        main.findViewById(R.id.main_tab_feed_l).performClick();
        runner.follow(3);
        main.findViewById(R.id.subscribe_layout).performClick();
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoLikeChannelActivity);
        assertTrue(runner.texts().toString(), runner.texts().containsAll(java.util.Arrays.asList("Night Piano", "Morning Folk")));
    }
}
