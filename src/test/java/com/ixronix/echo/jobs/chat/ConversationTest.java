package com.ixronix.echo.jobs.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixronix.android.utils.CookieUtils;
import com.ixronix.chat.im.ui.ChatFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.friend.EchoFriend2Fragment;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.lantavel.ui.emoji.EchoKeyboard;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The conversation list, a page of the friend page shown over the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** After a text to a friend, the friend page's message tab lists that conversation. */
    @Test
    public void conversationListShowsChat() throws Exception {
        AppRunner runner = new AppRunner();
        runner.startApp();
        CookieUtils.setCookie("PHPSESSID=chatconv; path=/");
        standIns.im.session("chatconv", 100234L);
        SignIn.signIn(runner, standIns);
        Activity chat = ChatTest.openPrivateChat(runner, standIns);
        for (int i = 0; i < 400 && !standIns.im.isOnline(100234L); i++) {
            runner.settle(100);
        }
        // the chat page's first page comes from the database on a worker thread; sent before it lands,
        // the message would be replaced by that older page
        ChatFragment fragment = (ChatFragment) ((FragmentActivity) chat).getSupportFragmentManager()
                .findFragmentById(R.id.chat_container);
        for (int i = 0; i < 400 && fragment.getPresenter().getRequestResponseManager().getCache() == null; i++) {
            runner.settle(100);
        }
        EchoKeyboard keyboard = (EchoKeyboard) chat.findViewById(R.id.keyboard);
        keyboard.getEditText().setText("See you at eight");
        keyboard.getSendBtn().performClick();
        runner.settle(1000);
        chat.finish();
        runner.follow(2);
        // the friend page opens over the feed tab, which loads its posts
        standIns.answer("/user/feed", "feed/user-feed.json");
        standIns.answer("/follow-rec/list", "feed/follow-rec-list.json");
        EchoFriend2Fragment.open(runner.front());
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoMainActivity);
        Fragment page = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("friend_page");
        assertTrue("no friend page", page instanceof EchoFriend2Fragment && page.isVisible());
        page.getView().findViewById(R.id.bottom_message_container).performClick();
        runner.follow(3);
        List<String> texts = runner.texts();
        // the list is read from the database on a worker thread, which a busy machine may delay
        for (int i = 0; i < 10 && !texts.contains("See you at eight"); i++) {
            runner.follow(1);
            texts = runner.texts();
        }
        SignIn.signOut();
        CookieUtils.setCookie("");
        assertTrue(texts.toString(), texts.contains("See you at eight"));
    }
}
