package com.ixronix.echo.jobs.feed;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.friend.EchoFriend2Fragment;
import com.ixronix.echo.ui.index.EchoMainActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The friend list, the friend page's friends tab over the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /** openFriend(2), as the home page's fans entry calls it for a signed-in user, lists /friends/my-friend. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void friendPageListsServedFriends() throws Exception {
        standIns.answer("/user/feed", "feed/user-feed.json");
        standIns.answer("/follow-rec/list", "feed/follow-rec-list.json");
        standIns.answer("/friends/my-friend", "feed/my-friend.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        EchoMainActivity.openFriend(runner.front(), 2);
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoMainActivity);
        Fragment page = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("friend_page");
        assertTrue("no friend page", page instanceof EchoFriend2Fragment && page.isVisible());
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Chen Yu") && texts.contains("Zhou Ming"));
    }
}
