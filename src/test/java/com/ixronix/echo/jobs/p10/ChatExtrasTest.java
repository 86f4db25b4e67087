package com.ixronix.echo.jobs.p10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.ixronix.android.app.IContext;
import com.ixronix.chat.im.ui.ChatActivity;
import com.ixronix.chat.im.ui.EchoAddEmojiFragment;
import com.ixronix.chat.im.ui.EchoShareMediaFragment;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.emoji.MEmoji;
import com.ixronix.echo.data.model2.emoji.MEmojiCategory;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.group.EchoAddressActivity;
import com.lantavel.ui.emoji.EchoKeyboard;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** P10 chat extras: the add-emoji page, the share-media page and the group gift delivery address. */
@RunWith(RobolectricTestRunner.class)
public class ChatExtrasTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /** Signs in and opens the private chat with 2001; returns the chat's emoji keyboard. */
    private EchoKeyboard openChatKeyboard() throws Exception {
        runner.startApp();
        SignIn.signIn(runner, standIns);
        standIns.answer("/user/info", "p10/user-info.json");
        standIns.api.put("/friends/my-friend", "{\"status\":200,\"result\":{\"data\":[]}}");
        EchoRouter.openChatCategory(runner.front(), "2001", 10);
        Activity chat = runner.follow(10);
        assertTrue("front: " + chat, chat instanceof ChatActivity);
        return (EchoKeyboard) chat.findViewById(R.id.keyboard);
    }

    private static Fragment content(Activity a) {
        assertTrue("front: " + a, a instanceof EchoFragmentContainerActivity);
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** The "upload" item of a favourites category in the emoji panel opens the add-emoji grid of that category. */
    @Test
    public void uploadEmojiOpensAddEmoji() throws Exception {
        EchoKeyboard keyboard = openChatKeyboard();
        MEmoji upload = new MEmoji("upload", "http://www.app-echo.com/emoji/upload.png");
        upload.setType(MEmoji.TYPE_UPLOAD);
        MEmoji saved = new MEmoji("wave", "http://www.app-echo.com/emoji/wave.png");
        saved.setType("image");
        ArrayList<MEmoji> list = new ArrayList<>();
        list.add(upload);
        list.add(saved);
        MEmojiCategory category = new MEmojiCategory();
        category.setName("Favourites");
        category.setCn_list(list);
        category.setEn_list(list);
        category.setHant_list(list);
        category.setJp_list(list);
        category.setKr_list(list);
        // The panel's image grid tags the clicked item with its category before telling the keyboard.
        upload.setExtraTag(category);
        keyboard.onEmojiSelected(upload);
        Activity a = runner.follow(5);
        Fragment f = content(a);
        assertTrue("content: " + f, f instanceof EchoAddEmojiFragment);
        assertEquals(2, ((EchoAddEmojiFragment) f).getData().size());
    }

    /** The keyboard's sound entry opens the share-media page listing the user's liked sounds under a label row. */
    @Test
    public void echoVoiceOpensShareMedia() throws Exception {
        standIns.answer("/player/likes", "p10/player-likes.json");
        EchoKeyboard keyboard = openChatKeyboard();
        keyboard.findViewById(R.id.echo_voice_ll).performClick();
        Activity a = runner.follow(10);
        Fragment f = content(a);
        assertTrue("content: " + f, f instanceof EchoShareMediaFragment);
        assertFalse(standIns.api.posted("/player/likes").isEmpty());
        for (int i = 0; i < 30 && ((EchoShareMediaFragment) f).getData() == null; i++) {
            runner.settle(100);
        }
        // A label row, then the two liked sounds.
        assertEquals(3, ((EchoShareMediaFragment) f).getData().size());
        assertTrue(runner.texts().toString(), runner.texts().contains("Harbour Lights"));
    }

    /** After paying for a level with a goods gift the app opens the delivery address page; it loads the saved default. */
    @Test
    public void addressPageLoadsDefaultAndChecksFields() throws Exception {
        runner.startApp();
        SignIn.signIn(runner, standIns);
        standIns.api.put("/echolive/user-address/default-address", "{\"status\":200,\"result\":null}");
        GroupInfo group = new GroupInfo();
        group.setId("3001");
        EchoAddressActivity.open((IContext) runner.front(), group);
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoAddressActivity);
        assertFalse(standIns.api.queried("/echolive/user-address/default-address").isEmpty());
        // Confirm with an empty form marks the consignee and sends nothing.
        a.findViewById(R.id.bt_confirm).performClick();
        runner.settle(200);
        assertNotNull(((EditText) a.findViewById(R.id.et_consignee)).getError());
        assertTrue(standIns.api.posted("/echolive/user-address/add").isEmpty());
    }
}
