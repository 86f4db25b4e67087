package com.ixronix.echo.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.ixronix.android.app.IContext;
import com.ixronix.chat.im.ui.ChatActivity;
import com.ixronix.chat.im.ui.ComplainFragment;
import com.ixronix.chat.im.ui.EchoGroupCardActivity;
import com.ixronix.chat.im.ui.holder.MessageManagerDialog;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.db.MsgDBHelper;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Fans-group jobs, reached from a group chat's drawer as the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** Signs in and opens group 3001's chat, its group served from {@code groupInfo} by /group/info. */
    static ChatActivity openGroupChat(AppRunner runner, StandIns standIns, String groupInfo) throws Exception {
        runner.startApp();
        SignIn.signIn(runner, standIns);
        standIns.answer("/group/info", groupInfo);
        EchoRouter.openChatCategory(runner.front(), "3001", 30);
        Activity chat = runner.follow(10);
        assertTrue("front: " + chat, chat instanceof ChatActivity);
        return (ChatActivity) chat;
    }

    /** Opens the chat's group drawer as its title bar's group button does; Robolectric draws no
     * frames, so the drawer's slide is ended at once. */
    static void openDrawer(AppRunner runner, ChatActivity chat) {
        chat.openDrawer();
        ((DrawerLayout) chat.findViewById(R.id.chat_drawer_layout)).openDrawer(GravityCompat.END, false);
        runner.settle(200);
    }

    /** Opens group 3001's chat and from its title bar the group card. */
    static Activity openGroupCard(AppRunner runner, StandIns standIns, String groupInfo) throws Exception {
        openGroupChat(runner, standIns, groupInfo).findViewById(R.id.group_info).performClick();
        Activity card = runner.follow(10);
        assertTrue("front: " + card, card instanceof EchoGroupCardActivity);
        return card;
    }

    @Test
    public void groupCardOpensFromDrawer() throws Exception {
        AppRunner runner = new AppRunner();
        openGroupCard(runner, standIns, "chat/group-info.json");
        List<String> texts = runner.texts();
        SignIn.signOut();
        assertTrue(texts.toString(), texts.contains("Night Owls Club"));
    }

    /** The drawer's red-packet entry opens the group's red-packet history as served. */
    @Test
    public void redPacketHistoryOpensFromDrawer() throws Exception {
        AppRunner runner = new AppRunner();
        standIns.answer("/group/red-packet-list", "chat/red-packet-list.json");
        // the drawer shows the red-packet entry to the group's owner
        standIns.api.put("/group/get-live-info", "{\"status\":200,\"result\":{\"live_status\":0,\"live_online_count\":0}}");
        ChatActivity chat = openGroupChat(runner, standIns, "chat/group-info-owner.json");
        openDrawer(runner, chat);
        Views.tap(chat.getGroupDrawerFragment().getView().findViewById(R.id.red_packet));
        Activity a = runner.follow(10);
        List<String> texts = runner.texts();
        SignIn.signOut();
        assertTrue("front: " + a, a instanceof EchoFragmentContainerActivity);
        assertTrue(texts.toString(), texts.contains("Happy Friday, owls!") && texts.contains("Wu Lan"));
    }

    /**
     * A friend's complaint page (reasons from /friends/complaints-list) seen first, the group
     * card's complain row still lists the group's reasons and sends the picked one for the group.
     */
    @Test
    public void groupComplainAfterFriendComplainListsGroupReasons() throws Exception {
        AppRunner runner = new AppRunner();
        standIns.api.put("/group/get-live-info", "{\"status\":200,\"result\":{\"live_status\":0,\"live_online_count\":0}}");
        standIns.api.put("/friends/complaints-list", "{\"status\":200,\"result\":[{\"id\":\"21\",\"text\":\"Harassment\"}]}");
        standIns.api.put("/group/complaints-list", "{\"status\":200,\"result\":[{\"id\":\"7\",\"text\":\"Spam or ads\"},"
                + "{\"id\":\"8\",\"text\":\"Offensive content\"}]}");
        standIns.api.put("/group/complaints", "{\"status\":200,\"result\":null}");
        Activity card = openGroupCard(runner, standIns, "chat/group-info-card.json");
        ComplainFragment.openFriend((IContext) card, "2001");
        Activity friend = runner.follow(5);
        List<String> friendTexts = runner.texts();
        friend.finish();
        Activity back = runner.follow(5);
        Views.tap(card.findViewById(R.id.complain_rl));
        Activity a = runner.follow(5);
        List<String> texts = runner.texts();
        Views.findText(a.getWindow().getDecorView(), a.getString(R.string.sure)).performClick();
        runner.follow(3);
        List<Map<String, String>> posted = standIns.api.posted("/group/complaints");
        SignIn.signOut();
        assertTrue(friendTexts.toString(), friendTexts.contains("Harassment"));
        assertTrue("front: " + back, back == card);
        assertTrue(texts.toString(), texts.contains("Spam or ads") && !texts.contains("Harassment"));
        assertEquals(1, posted.size());
        assertEquals("7", posted.get(0).get("id"));
    }

    /**
     * A member's messages deleted in group 3001 (as the group's manager dialog and the group's
     * notice of it do) go from 3001 only: the member's stored message in group 3002 stays.
     */
    @Test
    public void deletingMemberMessagesKeepsOtherGroups() throws Exception {
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        for (String group : new String[]{"3001", "3002"}) {
            MsgDBHelper.getInstance().saveOrUpdate(new IMMessage("m" + group, "m" + group, 0L, 0L, 0, 30,
                    group, "2001", group, group, 0, 0, 0, 1, "{\"text\":\"hi\"}"));
        }
        MessageManagerDialog.deleteUserMessage("2001", "3001");
        IMMessage deleted = MsgDBHelper.getInstance().getItem("m3001");
        IMMessage other = MsgDBHelper.getInstance().getItem("m3002");
        SignIn.signOut();
        assertNull(deleted);
        assertNotNull(other);
    }
}
