package com.ixronix.echo.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.image.activity.AlbumActivity;
import com.ixronix.chat.im.ui.EchoAddEmojiFragment;
import com.ixronix.chat.im.ui.EchoShareMediaFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.emoji.MEmoji;
import com.ixronix.echo.data.model2.emoji.MEmojiCategory;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui2.group.EchoAddressActivity;
import com.lantavel.ui.emoji.EchoKeyboard;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Chat extras: the add-emoji page, the share-media page and the group gift delivery address. */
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
        return (EchoKeyboard) ChatTest.openPrivateChat(runner, standIns).findViewById(R.id.keyboard);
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

    /** The keyboard's sound entry opens the share-media page listing the user's liked sounds under a label row. */
    @Test
    public void echoVoiceOpensShareMedia() throws Exception {
        standIns.answer("/player/likes", "chat/player-likes.json");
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

    /** The keyboard's album entry opens the in-app album offering videos too, as a chat sends both. */
    @Test
    public void photoAlbumOffersVideos() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EchoKeyboard keyboard = openChatKeyboard();
        keyboard.findViewById(R.id.photo_album).performClick();
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof AlbumActivity);
        assertTrue("album opened without videos", a.getIntent().getBooleanExtra("has_video", false));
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

    /**
     * The "upload" item of the favourites category in the emoji panel opens the add-emoji grid of
     * that category. There, Edit, a tap on a saved emoji and Delete remove it from the grid and
     * send its id to /group/delete-favourite-message.
     */
    @Test
    public void addEmojiDeletesSelected() throws Exception {
        EchoKeyboard keyboard = openChatKeyboard();
        MEmoji upload = emoji("0", MEmoji.TYPE_UPLOAD, "upload");
        ArrayList<MEmoji> list = new ArrayList<>();
        list.add(upload);
        list.add(emoji("51", "image", "wave"));
        list.add(emoji("52", "image", "heart"));
        upload.setExtraTag(category(list));
        keyboard.onEmojiSelected(upload);
        Activity a = runner.follow(5);
        Fragment content = content(a);
        assertTrue("content: " + content, content instanceof EchoAddEmojiFragment);
        EchoAddEmojiFragment f = (EchoAddEmojiFragment) content;
        assertEquals(3, f.getData().size());
        TextView menu = (TextView) Views.findText(a.getWindow().getDecorView(), "Edit");
        assertNotNull(menu);
        menu.performClick();
        assertEquals("Delete", menu.getText().toString());
        runner.settle(200);
        // The grid has a header row, so the upload item sits at adapter position 1 and "wave" at 2.
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.irv);
        RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(2);
        assertNotNull("no row for the saved emoji", row);
        View first = row.itemView;
        first.performClick();
        menu.performClick();
        runner.settle(300);
        assertEquals(2, f.getData().size());
        List<Map<String, String>> posted = standIns.api.posted("/group/delete-favourite-message");
        assertEquals(1, posted.size());
        assertEquals("[\"51\"]", posted.get(0).get("id"));
    }

    /** The chat keyboard's emoji panel lays out a category's emojis in the category's columns, five to a row. */
    @Test
    public void emojiPanelShowsCategoryColumns() throws Exception {
        standIns.answer("/system/emoticons", "chat/emoticons.json");
        EchoKeyboard keyboard = openChatKeyboard();
        Views.tap(Views.findShownText(keyboard, "\u263A"));
        RecyclerView grid = null;
        for (int i = 0; i < 50 && grid == null; i++) {
            runner.settle(100);
            grid = Views.first(keyboard, RecyclerView.class);
        }
        assertNotNull("no emoji grid", grid);
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    private static MEmoji emoji(String id, String type, String name) {
        MEmoji e = new MEmoji(name, "http://www.app-echo.com/emoji/" + name + ".png");
        e.setId(id);
        e.setType(type);
        return e;
    }

    private static MEmojiCategory category(ArrayList<MEmoji> list) {
        MEmojiCategory category = new MEmojiCategory();
        category.setName("Favourites");
        category.setCn_list(list);
        category.setEn_list(list);
        category.setHant_list(list);
        category.setJp_list(list);
        category.setKr_list(list);
        return category;
    }
}
