package com.ixronix.echo.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixronix.chat.im.ui.ChatActivity;
import com.ixronix.chat.im.ui.live.GroupLiveManager;
import com.ixronix.chat.im.ui.live.GroupLivePlayHolder;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The owner's group voice live, opened from the group chat's drawer. */
@RunWith(RobolectricTestRunner.class)
public class GroupLiveTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    /** The live the test started goes off air, as the panel's stop button ends it. */
    @After
    public void stopLive() {
        GroupLiveManager.getInstance().stopLive();
        runner.settle(500);
        SignIn.signOut();
    }

    /**
     * /group/get-live-info gives the owner a publish address: the drawer's live entry opens the
     * live panel with the served listener count, and after its countdown the live goes on air and
     * is reported to /group/live-operation.
     */
    @Test
    public void drawerLiveEntryOpensLivePanel() throws Exception {
        standIns.api.put("/group/get-live-info", "{\"status\":200,\"result\":{\"live_status\":0,\"live_online_count\":3,"
                + "\"living_income\":\"12\",\"duration\":0,\"rtmp_publish_url\":\"rtmp://127.0.0.1:1935/live/3001\"}}");
        standIns.api.put("/group/live-operation", "{\"status\":200,\"result\":null}");
        ChatActivity chat = GroupTest.openGroupChat(runner, standIns, "chat/group-info-owner.json");
        GroupTest.openDrawer(runner, chat);
        View live = chat.getGroupDrawerFragment().getView().findViewById(R.id.live);
        assertTrue("no live entry for the owner", live.getVisibility() == View.VISIBLE);
        Views.tap(live);
        runner.follow(3);
        assertTrue("live panel hidden", chat.findViewById(R.id.panel_fr).getVisibility() == View.VISIBLE);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains(chat.getString(R.string.listen_in_num, 3)));
        // the live goes on air 3 s (clock time) after the countdown starts
        long end = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < end && standIns.api.posted("/group/live-operation").isEmpty()) {
            runner.settle(100);
        }
        runner.settle(200);
        List<Map<String, String>> ops = standIns.api.posted("/group/live-operation");
        assertEquals(1, ops.size());
        assertEquals("3001", ops.get(0).get("gid"));
        assertEquals(chat.getString(R.string.living), ((TextView) chat.findViewById(R.id.status_tv)).getText().toString());
    }

    /**
     * Ending the live (as the panel's stop button confirms it) clears the served income: the
     * panel shows 0 instead of the income of the live that ended.
     */
    @Test
    public void stoppingLiveClearsShownIncome() throws Exception {
        standIns.api.put("/group/get-live-info", "{\"status\":200,\"result\":{\"live_status\":0,\"live_online_count\":3,"
                + "\"living_income\":\"12\",\"duration\":0,\"rtmp_publish_url\":\"rtmp://127.0.0.1:1935/live/3001\"}}");
        standIns.api.put("/group/live-operation", "{\"status\":200,\"result\":null}");
        ChatActivity chat = GroupTest.openGroupChat(runner, standIns, "chat/group-info-owner.json");
        GroupTest.openDrawer(runner, chat);
        Views.tap(chat.getGroupDrawerFragment().getView().findViewById(R.id.live));
        runner.follow(3);
        TextView money = (TextView) chat.findViewById(R.id.money_tv);
        assertEquals(LanguageManager.getAppLanUnitString() + "12", money.getText().toString());
        long end = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < end && standIns.api.posted("/group/live-operation").isEmpty()) {
            runner.settle(100);
        }
        GroupLiveManager.getInstance().stopLive();
        runner.settle(500);
        assertEquals(LanguageManager.getAppLanUnitString() + "0", money.getText().toString());
    }

    /**
     * A live that was paused for a voice note and then stopped (its live ended) is not resumed
     * when the pause ends: resume finds nothing to play and does nothing.
     */
    @Test
    public void resumeAfterStoppedLivePlaysNothing() throws Exception {
        runner.startApp();
        GroupLivePlayHolder.LivePlayManager.stopPlayback();
        GroupLivePlayHolder.LivePlayManager.resume();
        assertTrue(!GroupLivePlayHolder.LivePlayManager.isPlaying());
    }
}
