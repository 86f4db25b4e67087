/*
 * Checks the new-friend and friend-request flows, reached from the friend page's friends tab and
 * from the feed's remind row. openFriendsTab registers the feed and friend-list replies, starts
 * the app, signs in and opens the friend page at its friends tab. Tests then tap an entry and
 * check the screen opened, its texts and the parameters standIns recorded. One test changes the
 * served system setting, so after each test the setting is rebuilt from setting.json and saved
 * back.
 */
package com.ixronix.echo.jobs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.ui.friend.EchoNewFriendDefaultActivity;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.friend.EchoFriendActivity;
import com.ixronix.echo.ui.friend.EchoNewFriendActivity;
import com.ixronix.echo.ui.friend.EchoNewFriendRequestActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** New friends and friend requests, from the friends tab of the friend page. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    /** The start-up system setting (what every start saves), as the tests of other parts expect it. */
    private static final File SETTING = new File("src/test/resources/api/system/setting.json");

    @After
    public void signOut() throws Exception {
        SignIn.signOut();
        String json = new String(Files.readAllBytes(SETTING.toPath()), StandardCharsets.UTF_8);
        // Takes the object under result in the file's JSON and maps it into MSystem with Gson.
        MSystem setting = new com.google.gson.Gson().fromJson(
                new com.google.gson.JsonParser().parse(json).getAsJsonObject().get("result"), MSystem.class);
        // Saving it means later tests start from the file's setting, not from the show_add_friend
        // variant served below.
        MSystem.saveSetting(setting);
    }

    /**
     * Starts the app itself, so callers register any extra replies before calling it.
     */
    private void openFriendsTab() throws Exception {
        standIns.answer("/user/feed", "feed/user-feed.json");
        standIns.answer("/follow-rec/list", "feed/follow-rec-list.json");
        standIns.answer("/friends/my-friend", "feed/my-friend.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        EchoMainActivity.openFriend(runner.front(), 2);
        runner.follow(5);
    }

    /** The friends tab's new-friends entry opens the new-friend page with the contacts /user/discover-friend finds. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void newFriendsEntryListsDiscoveredContacts() throws Exception {
        standIns.answer("/user/discover-friend", "feed/discover-friend.json");
        openFriendsTab();
        // top_container is the view this test taps as the new-friends entry.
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
        standIns.answer("/friends/get-request-list", "feed/request-list.json");
        openFriendsTab();
        runner.front().findViewById(R.id.friend_request_container).performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoNewFriendRequestActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Xu Fang") && texts.contains("We met at the choir"));
        // Tapping follow_iv on the request row is expected to accept the request; the check then
        // reads friend_id of the first /friends/approved request.
        a.findViewById(R.id.follow_iv).performClick();
        runner.follow(3);
        assertEquals("3021", standIns.api.posted("/friends/approved").get(0).get("friend_id"));
    }

    /**
     * With the system setting's show_add_friend on, opening the friends tab first shows the
     * new-friend page once, listing the joined contacts of /friends/get-join-friend; "add all"
     * posts their ids to /friends/add-friends and closes the page.
     */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void firstFriendsTabShowsJoinedContactsAndAddsAll() throws Exception {
        String setting = new String(Files.readAllBytes(SETTING.toPath()), StandardCharsets.UTF_8);
        // Inserts show_add_friend 1 as the first field of result by string replacement, at every
        // occurrence of the exact text "result":{ in the file.
        standIns.api.put("/system/setting", setting.replace("\"result\":{", "\"result\":{\"show_add_friend\":1,"));
        standIns.answer("/friends/get-join-friend", "feed/join-friend.json");
        openFriendsTab();
        // No follow here; openFriendsTab already followed, and the new-friend page is expected in
        // front of the friend page.
        Activity a = runner.front();
        assertTrue("front: " + a, a instanceof EchoNewFriendDefaultActivity);
        List<String> texts = runner.texts();
        // The (1) in the heading counts the single joined contact the reply lists.
        assertTrue(texts.toString(), texts.contains("Song Jia") && texts.contains("New friends (1)"));
        a.findViewById(R.id.bottom_add_all).performClick();
        runner.follow(5);
        // With one joined contact, friends_id carries just that contact's id, 3031.
        assertEquals("3031", standIns.api.posted("/friends/add-friends").get(0).get("friends_id"));
        assertTrue("new-friend page not closed", a.isFinishing());
    }

    /** The feed's find-friends remind row (/feed/remind direct_friend) opens the contact friends /user/friend lists. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void feedRemindOpensContactFriends() throws Exception {
        standIns.answer("/user/feed", "feed/user-feed.json");
        standIns.answer("/follow-rec/list", "feed/follow-rec-list.json");
        // user_guide 0 and direct_friend 1, so the remind row expected is the find-friends one
        // rather than the guide banner.
        standIns.api.put("/feed/remind", "{\"status\":200,\"result\":{\"user_guide\":0,\"direct_friend\":1,\"user_info_complete\":{\"phone\":1,\"other\":1}}}");
        standIns.answer("/user/friend", "feed/user-friend.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        runner.front().findViewById(R.id.main_tab_famous_l).performClick();
        runner.follow(5);
        // The walk starts with inList false, so only an iv below a list can match.
        android.view.View row = findInList(runner.front().getWindow().getDecorView(), R.id.iv, false);
        assertTrue("no remind row", row != null && row.isShown());
        row.performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoFriendActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Mei Ling"));
    }

    /** The first view with this id inside a list (the feed's remind rows). */
    private static android.view.View findInList(android.view.View v, int id, boolean inList) {
        if (inList && v.getId() == id) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View t = findInList(((android.view.ViewGroup) v).getChildAt(i), id,
                        inList || v instanceof android.widget.AbsListView);
                if (t != null) {
                    return t;
                }
            }
        }
        // Returns null when no view with the id lies inside a list in this subtree.
        return null;
    }
}
