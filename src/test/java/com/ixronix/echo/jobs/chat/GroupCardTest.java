package com.ixronix.echo.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.chat.im.ui.EchoGroupNoticeActivity;
import com.ixronix.chat.im.ui.EditGroupNameActivity;
import com.ixronix.chat.im.ui.GroupMemberListActivity;
import com.ixronix.chat.im.ui.GroupWelcomeActivity;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** The pages the owner's group card opens from its rows (notice, intro, members, welcome). */
@RunWith(RobolectricTestRunner.class)
public class GroupCardTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /** Signs in as the owner, opens group 3001's chat and from its title bar the group card. */
    private Activity openCard() throws Exception {
        standIns.api.put("/group/get-live-info", "{\"status\":200,\"result\":{\"live_status\":0,\"live_online_count\":0}}");
        return GroupTest.openGroupCard(runner, standIns, "chat/group-info-card.json");
    }

    @Test
    public void noticeRowOpensNotice() throws Exception {
        Activity card = openCard();
        Views.tap(card.findViewById(R.id.group_announcement));
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoGroupNoticeActivity);
        assertEquals("No spoilers after midnight.",
                ((TextView) a.findViewById(R.id.notice_content_tv)).getText().toString());
    }

    /** A new intro (30 characters at least) goes to /group/update; back on the card it shows what the server keeps. */
    @Test
    public void introRowEditsIntro() throws Exception {
        Activity card = openCard();
        Views.tap(card.findViewById(R.id.group_info_ll));
        Activity edit = runner.follow(5);
        assertTrue("front: " + edit, edit instanceof EditGroupNameActivity);
        String intro = "Covers, requests and quiet chat for people who stay up late.";
        ((EditText) edit.findViewById(R.id.et)).setText(intro);
        // the server keeps the new intro: the update answers with it, and so does the card's reload
        standIns.answer("/group/update", "chat/group-update-intro.json");
        standIns.answer("/group/info", "chat/group-update-intro.json");
        Views.findText(edit.getWindow().getDecorView(), edit.getString(R.string.finish)).performClick();
        Activity back = runner.follow(5);
        assertTrue("front: " + back, back == card);
        List<Map<String, String>> posted = standIns.api.posted("/group/update");
        assertEquals(1, posted.size());
        assertEquals(intro, posted.get(0).get("intro"));
        assertTrue(runner.texts().toString(), runner.texts().contains(intro));
    }

    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void membersRowListsMembers() throws Exception {
        Activity card = openCard();
        standIns.answer("/group/member-list", "chat/group-member-list.json");
        Views.tap(card.findViewById(R.id.group_members_ll));
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof GroupMemberListActivity);
        // the members arrive from a pool thread (the request, then each name's pinyin for the search)
        List<String> texts = runner.texts();
        for (int i = 0; i < 300 && !(texts.contains("Lin Xiao") && texts.contains("Gao Fei")); i++) {
            runner.settle(100);
            texts = runner.texts();
        }
        assertTrue(texts.toString(), texts.contains("Lin Xiao") && texts.contains("Gao Fei"));
    }

    /** The owner (title 1) sees the welcome row; it opens the welcome editor with the group's greeting. */
    @Test
    public void welcomeRowShowsGreeting() throws Exception {
        Activity card = openCard();
        View row = card.findViewById(R.id.welcome_rl);
        assertTrue("welcome row hidden", row.isShown());
        Views.tap(row);
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof GroupWelcomeActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Welcome, night owls!"));
    }

    /** The complain row lists the reasons (first one picked) and sends the picked one for this group. */
    @Test
    public void complainRowSendsComplaint() throws Exception {
        Activity card = openCard();
        standIns.api.put("/group/complaints-list", "{\"status\":200,\"result\":[{\"id\":\"7\",\"text\":\"Spam or ads\"},"
                + "{\"id\":\"8\",\"text\":\"Offensive content\"}]}");
        standIns.api.put("/group/complaints", "{\"status\":200,\"result\":null}");
        Views.tap(card.findViewById(R.id.complain_rl));
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoFragmentContainerActivity);
        Views.findText(a.getWindow().getDecorView(), a.getString(R.string.sure)).performClick();
        runner.follow(3);
        List<Map<String, String>> posted = standIns.api.posted("/group/complaints");
        assertEquals(1, posted.size());
        assertEquals("3001", posted.get(0).get("gid"));
        assertTrue(posted.toString(), posted.get(0).get("id") != null && !posted.get(0).get("id").isEmpty());
    }

    /** The tags row's editor keeps one copy of a tag typed again with a space, and past its five
     * tags clears further typing without a crash; OK sends the five tags. */
    @Test
    public void tagsRowStopsAtFiveTags() throws Exception {
        Activity card = openCard();
        standIns.answer("/group/update", "chat/group-info-card.json");
        Views.tap(card.findViewById(R.id.group_tags_ll));
        runner.follow(2);
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        com.ixronix.android.ui.widget.tag.TagEditView tags =
                Views.first(dialog, com.ixronix.android.ui.widget.tag.TagEditView.class);
        EditText input = tags.getEditText();
        for (String typed : new String[] {"Covers\n", "Covers \n", "Jazz\n", "Folk\n", "Late\n", "Lofi\n", "x"}) {
            input.setText(typed);
        }
        runner.follow(1);
        assertEquals("[Covers, Jazz, Folk, Late, Lofi]", tags.getAllTags().toString());
        assertEquals("", input.getText().toString());
        Views.findText(dialog, card.getString(R.string.ok)).performClick();
        runner.follow(3);
        List<Map<String, String>> posted = standIns.api.posted("/group/update");
        assertEquals("Covers,Jazz,Folk,Late,Lofi,", posted.get(posted.size() - 1).get("tags"));
    }
}
