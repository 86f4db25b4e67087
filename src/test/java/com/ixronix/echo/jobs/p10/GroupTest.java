package com.ixronix.echo.jobs.p10;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.chat.im.ui.ChatActivity;
import com.ixronix.chat.im.ui.EchoGroupCardActivity;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** P10 fans-group jobs, reached from a group chat's drawer as the app reaches them. */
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
        openGroupCard(runner, standIns, "p10/group-info.json");
        List<String> texts = runner.texts();
        SignIn.signOut();
        assertTrue(texts.toString(), texts.contains("Night Owls Club"));
    }

    /** P10.12: the drawer's red-packet entry opens the group's red-packet history as served. */
    @Test
    public void redPacketHistoryOpensFromDrawer() throws Exception {
        AppRunner runner = new AppRunner();
        standIns.answer("/group/red-packet-list", "p10/red-packet-list.json");
        ChatActivity chat = openGroupChat(runner, standIns, "p10/group-info.json");
        chat.getGroupDrawerFragment().getView().findViewById(R.id.red_packet).performClick();
        Activity a = runner.follow(10);
        List<String> texts = runner.texts();
        SignIn.signOut();
        assertTrue("front: " + a, a instanceof EchoFragmentContainerActivity);
        assertTrue(texts.toString(), texts.contains("Happy Friday, owls!") && texts.contains("Wu Lan"));
    }
}
