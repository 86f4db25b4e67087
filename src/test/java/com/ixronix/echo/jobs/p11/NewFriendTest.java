package com.ixronix.echo.jobs.p11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.friend.EchoNewFriendActivity;
import com.ixronix.echo.ui.friend.EchoNewFriendRequestActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** P11.6: new friends and friend requests, from the friends tab of the friend page. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    private void openFriendsTab() throws Exception {
        standIns.answer("/user/feed", "p11/user-feed.json");
        standIns.answer("/follow-rec/list", "p11/follow-rec-list.json");
        standIns.answer("/friends/my-friend", "p11/my-friend.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        EchoMainActivity.openFriend(runner.front(), 2);
        runner.follow(5);
    }

    /** The friends tab's new-friends entry opens the new-friend page with the contacts /user/discover-friend finds. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void newFriendsEntryListsDiscoveredContacts() throws Exception {
        standIns.answer("/user/discover-friend", "p11/discover-friend.json");
        openFriendsTab();
        runner.front().findViewById(R.id.top_container).performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoNewFriendActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Lin Qiao") && texts.contains("Guo Wei"));
    }

    /** The friend-request entry lists /friends/get-request-list; accepting one posts /friends/approved. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void friendRequestIsListedAndAccepted() throws Exception {
        standIns.answer("/friends/get-request-list", "p11/request-list.json");
        openFriendsTab();
        runner.front().findViewById(R.id.friend_request_container).performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoNewFriendRequestActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Xu Fang") && texts.contains("We met at the choir"));
        a.findViewById(R.id.follow_iv).performClick();
        runner.follow(3);
        assertEquals("3021", standIns.api.posted("/friends/approved").get(0).get("friend_id"));
    }
}
