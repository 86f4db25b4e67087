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

    @Test
    public void groupCardOpensFromDrawer() throws Exception {
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        standIns.answer("/group/info", "p10/group-info.json");
        EchoRouter.openChatCategory(runner.front(), "3001", 30);
        Activity chat = runner.follow(10);
        chat.findViewById(R.id.group_info).performClick();
        Activity a = runner.follow(10);
        List<String> texts = runner.texts();
        SignIn.signOut();
        assertTrue("front: " + chat, chat instanceof ChatActivity);
        assertTrue("front: " + a, a instanceof EchoGroupCardActivity);
        assertTrue(texts.toString(), texts.contains("Night Owls Club"));
    }

    /** P10.12: the drawer's red-packet entry opens the group's red-packet history as served. */
    @Test
    public void redPacketHistoryOpensFromDrawer() throws Exception {
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        standIns.answer("/group/info", "p10/group-info.json");
        standIns.answer("/group/red-packet-list", "p10/red-packet-list.json");
        EchoRouter.openChatCategory(runner.front(), "3001", 30);
        ChatActivity chat = (ChatActivity) runner.follow(10);
        chat.getGroupDrawerFragment().getView().findViewById(R.id.red_packet).performClick();
        Activity a = runner.follow(10);
        List<String> texts = runner.texts();
        SignIn.signOut();
        assertTrue("front: " + a, a instanceof EchoFragmentContainerActivity);
        assertTrue(texts.toString(), texts.contains("Happy Friday, owls!") && texts.contains("Wu Lan"));
    }
}
