package com.ixronix.echo.jobs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.friend.EchoFriend2Fragment;
import com.ixronix.echo.ui.friend.EchoFriendContainerFragment;
import com.ixronix.echo.ui.index.EchoMainActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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

    /** Deleting a friend from the row's long-press menu, then closing the dialog before the reply, drops the row, as the server no longer lists it. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void deleteFriendThenCloseDialogDropsRow() throws Exception {
        Dialog d = openRowMenuItem(1, R.id.delete);
        d.findViewById(R.id.delete).performClick();
        d.findViewById(R.id.cancel).performClick();
        closedBeforeReply();
        standIns.api.put("/friends/my-friend", "{\"status\":200,\"result\":{\"data\":[]}}");
        runner.follow(3);
        assertEquals("2001", standIns.api.posted("/friends/del-friend").get(0).get("friend_id"));
        assertFalse(runner.texts().toString(), runner.texts().contains("Chen Yu"));
    }

    /** Setting a remark from the row's long-press menu, then closing the dialog before the reply, shows the remark on the row. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void remarkFriendThenCloseDialogShowsRemark() throws Exception {
        Dialog d = openRowMenuItem(0, R.id.remark_name);
        ((android.widget.EditText) d.findViewById(R.id.remark_name)).setText("Choir Yu");
        d.findViewById(R.id.confirm).performClick();
        // the next frame, which lets the dialog's buttons take a tap again
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        d.findViewById(R.id.close_dialog_iv).performClick();
        closedBeforeReply();
        runner.follow(3);
        assertEquals("Choir Yu", standIns.api.posted("/friends/friend-mark").get(0).get("alias"));
        assertTrue(runner.texts().toString(), runner.texts().contains("Choir Yu"));
    }

    /** Opens the friend list, long-presses Chen Yu's row and picks {@code item} of its menu; returns the dialog it opens, the one holding view {@code id}. */
    private Dialog openRowMenuItem(int item, int id) throws Exception {
        standIns.answer("/user/feed", "feed/user-feed.json");
        standIns.answer("/follow-rec/list", "feed/follow-rec-list.json");
        standIns.api.put("/friends/my-friend", "{\"status\":200,\"result\":{\"data\":[{\"id\":\"91\","
                + "\"user\":{\"id\":\"2001\",\"name\":\"Chen Yu\",\"avatar\":\"\"},\"alias\":\"\",\"note\":\"\"}]}}");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        EchoMainActivity.openFriend(runner.front(), 2);
        Activity a = runner.follow(5);
        // Chen Yu's row in the friends tab's own list, not in another tab of the pager
        Fragment page = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("friend_page");
        View friends = null;
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof EchoFriendContainerFragment) {
                friends = f.getView();
            }
        }
        View row = Views.find(friends, "Chen Yu");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        runner.follow(1);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, item, item);
        runner.follow(1);
        // a busy machine may show it later, or show another dialog of the app after it
        for (int i = 0; i < 50; i++) {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int j = shown.size() - 1; j >= 0; j--) {
                if (shown.get(j).findViewById(id) != null) {
                    return shown.get(j);
                }
            }
            runner.settle(200);
        }
        return ShadowDialog.getLatestDialog();
    }

    /** Lets the closed dialog leave the screen before the request's reply is handled, as a slower server gives it time to. */
    private void closedBeforeReply() {
        ((FragmentActivity) runner.front()).getSupportFragmentManager().executePendingTransactions();
    }
}
