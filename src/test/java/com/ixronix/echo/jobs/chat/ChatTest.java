package com.ixronix.echo.jobs.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.android.utils.CookieUtils;
import com.ixronix.chat.im.ui.ChatActivity;
import com.ixronix.echo.R;
import com.lantavel.ui.emoji.EchoKeyboard;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Chat jobs: the chat screen opened the way the app opens it (EchoRouter.openChat). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** Opens the signed-in user's private chat with 2001, the friend served by /user/info; returns the chat. */
    static Activity openPrivateChat(AppRunner runner, StandIns standIns) throws Exception {
        standIns.answer("/user/info", "chat/user-info.json");
        standIns.api.put("/friends/my-friend", "{\"status\":200,\"result\":{\"data\":[]}}");
        EchoRouter.openChatCategory(runner.front(), "2001", 10);
        Activity chat = runner.follow(10);
        assertTrue("front: " + chat, chat instanceof ChatActivity);
        return chat;
    }

    /** A private chat opens from /go/to/chat and shows the friend served by /user/info. */
    @Test
    public void privateChatOpens() throws Exception {
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        openPrivateChat(runner, standIns);
        List<String> texts = runner.texts();
        SignIn.signOut();
        assertTrue(texts.toString(), texts.contains("Chen Yu"));
    }

    /**
     * Signing in starts the chat connection with the session; a text typed in the
     * chat box and sent reaches the chat server as a chat frame (op 30) to the friend, and shows in
     * the message list above the keyboard.
     */
    @Test
    public void sentTextReachesChatServer() throws Exception {
        AppRunner runner = new AppRunner();
        runner.startApp();
        CookieUtils.setCookie("PHPSESSID=chatsess; path=/");
        standIns.im.session("chatsess", 100234L);
        SignIn.signIn(runner, standIns);
        Activity a = openPrivateChat(runner, standIns);
        for (int i = 0; i < 400 && !standIns.im.isOnline(100234L); i++) {
            runner.settle(100);
        }
        boolean online = standIns.im.isOnline(100234L);
        EchoKeyboard keyboard = (EchoKeyboard) a.findViewById(R.id.keyboard);
        keyboard.getEditText().setText("See you at eight");
        keyboard.getSendBtn().performClick();
        String sent = null;
        for (int i = 0; i < 400 && sent == null; i++) {
            runner.settle(100);
            for (String frame : standIns.im.received()) {
                if (frame.contains("See you at eight")) {
                    sent = frame;
                }
            }
        }
        SignIn.signOut();
        CookieUtils.setCookie("");
        assertTrue("not logged in to the chat server", online);
        assertTrue("received: " + standIns.im.received(), sent != null);
        assertTrue(sent, sent.contains("\"op\":30") && sent.contains("2001"));
        Views.assertRowLaidOut(a.getWindow().getDecorView(), "See you at eight");
    }
}
