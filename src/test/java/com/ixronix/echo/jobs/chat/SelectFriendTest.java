package com.ixronix.echo.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.utils.CookieUtils;
import com.ixronix.chat.im.ui.ChatActivity;
import com.ixronix.chat.im.ui.SelectFriendActivity;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.db.ConversationDBHelper;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.friend.EchoFriend2Fragment;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The friend picker the conversation list opens, and a chat with the picked friend. */
@RunWith(RobolectricTestRunner.class)
public class SelectFriendTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
        CookieUtils.setCookie("");
    }

    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void pickerListsFriendsAndOpensChat() throws Exception {
        standIns.answer("/user/feed", "feed/user-feed.json");
        standIns.answer("/follow-rec/list", "feed/follow-rec-list.json");
        standIns.answer("/friends/my-friend", "feed/my-friend.json");
        standIns.answer("/user/info", "chat/user-info.json");
        runner.startApp();
        // the chat server knows this session: once signed in, the app connects and fetches its
        // unread messages, after which the conversation list loads (empty here)
        CookieUtils.setCookie("PHPSESSID=chatpick; path=/");
        standIns.im.session("chatpick", 100234L);
        SignIn.signIn(runner, standIns);
        // an earlier test's chat with this account may still be stored: the list starts empty, as
        // for an account that never chatted (deleted and announced as the app deletes a chat)
        ConversationDBHelper.getInstance().deleteAll();
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_CONVERSATION_LIST);
        for (int i = 0; i < 400 && !standIns.im.isOnline(100234L); i++) {
            runner.settle(100);
        }
        EchoFriend2Fragment.open(runner.front());
        Activity main = runner.follow(5);
        Fragment page = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("friend_page");
        page.getView().findViewById(R.id.bottom_message_container).performClick();
        runner.follow(3);
        // with friends the empty conversation list's button reads "to chat" and opens the picker
        TextView toChat = (TextView) page.getView().findViewById(R.id.find_friend_tv);
        assertTrue("no button: " + runner.texts(), toChat != null && toChat.isShown());
        assertEquals(main.getString(R.string.to_chat), toChat.getText().toString());
        toChat.performClick();
        Activity picker = runner.follow(5);
        assertTrue("front: " + picker, picker instanceof SelectFriendActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Chen Yu") && texts.contains("Zhou Ming"));
        View row = Views.findText(picker.getWindow().getDecorView(), "Chen Yu");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof ChatActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Chen Yu"));
    }
}
