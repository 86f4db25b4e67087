package com.ixronix.echo.jobs.p10;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.chat.im.ui.ChatActivity;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** P10 chat jobs: the chat screen opened the way the app opens it (EchoRouter.openChat). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** P10.2: a private chat opens from /go/to/chat and shows the friend served by /user/info. */
    @Test
    public void privateChatOpens() throws Exception {
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        standIns.answer("/user/info", "p10/user-info.json");
        standIns.api.put("/friends/my-friend", "{\"status\":200,\"result\":{\"data\":[]}}");
        EchoRouter.openChatCategory(runner.front(), "2001", 10);
        Activity a = runner.follow(10);
        List<String> texts = runner.texts();
        SignIn.signOut();
        assertTrue("front: " + a, a instanceof ChatActivity);
        assertTrue(texts.toString(), texts.contains("Chen Yu"));
    }
}
