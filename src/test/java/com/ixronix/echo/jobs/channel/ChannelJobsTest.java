package com.ixronix.echo.jobs.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.echo.R;

import com.ixronix.echo.push.leancloud.PushRouter;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.channel.ChannelMineHotNewHolder;
import com.ixronix.echo.ui.channel.ChannelUgcMoreActivity;
import com.ixronix.echo.ui.channel.EchoChannelDetailListActivity;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.ui.index.home.EchoHomeFragment;
import com.ixronix.echo.data.model2.channel.MChannelType;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part P05a: channel detail, channel sub-lists, subscribed channels. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** A channel push (type 2) opens the channel detail with the channel and its sounds. */
    @Test
    public void channelPushOpensChannelDetail() throws Exception {
        standIns.answer("/channel/info", "channel/channel-info.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        PushRouter.handlePush("", 2, "7", null);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoChannelDetailsActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Night Piano"));
        // The top bar shows no words the page never set
        assertTrue(runner.texts().toString(), !runner.texts().contains("Top right"));
        List<String> rows = listTexts((ListView) a.findViewById(R.id.listview));
        assertTrue(rows.toString(), rows.contains("Moonlight Study") && rows.contains("Rain Etude"));
    }

    /**
     * A music type cell (MusicTypeCellTypeHolder, in the category lists, whose click calls
     * EchoChannelDetailListActivity.open(fragment, type)) opens that type's channel list.
     */
    @Test
    public void musicTypeOpensChannelList() throws Exception {
        standIns.answer("/channel/list", "channel/channel-list.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        main.findViewById(R.id.main_tab_channel_l).performClick();
        runner.follow(3);
        EchoHomeFragment home = CategoryJobsTest.find(((FragmentActivity) main).getSupportFragmentManager().getFragments(), EchoHomeFragment.class);
        MChannelType jazz = new com.google.gson.Gson().fromJson("{\"id\":\"12\",\"name\":\"Jazz\",\"type\":0}", MChannelType.class);
        EchoChannelDetailListActivity.open(home, jazz);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoChannelDetailListActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Jazz") && texts.contains("Smoky Jazz") && texts.contains("Bebop Corner"));
    }

    /**
     * The "more" cell after the hottest channels (ChannelCellMoreHolder, whose click calls
     * EchoChannelDetailListActivity.open with the holder's ChannelMore) opens the hottest list.
     */
    @Test
    public void hotMoreCellOpensHottestChannels() throws Exception {
        standIns.answer("/channel/list", "channel/channel-list.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        ChannelMineHotNewHolder.ChannelMore more = new ChannelMineHotNewHolder.ChannelMore();
        more.setCheckoutMoreType("hot");
        EchoChannelDetailListActivity.open((com.ixronix.android.app.IContext) main, more);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoChannelDetailListActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains(a.getString(R.string.hottest_channels)) && texts.contains("Smoky Jazz"));
        // the channel's works stand side by side in its row, each as wide as its cover
        View root = a.getWindow().getDecorView();
        for (String work : new String[]{"Blue Smoke", "Night Sax", "Cool Reed"}) {
            View cell = com.ixronix.echo.start.Views.find(root, work);
            assertTrue(work + " is not shown in " + texts, cell != null);
            while (((View) cell.getParent()).getId() != R.id.ll_music_container) {
                cell = (View) cell.getParent();
            }
            assertTrue(work + ": its cell is " + cell.getWidth() + " px wide on a " + root.getWidth() + " px screen",
                    cell.getWidth() > 0 && cell.getWidth() < root.getWidth() / 2);
        }
    }

    /**
     * The cover "more" cell (ChannelCellMoreHolder, whose click calls
     * ChannelUgcMoreActivity.open(context, "cover")) opens the cover works that /channel/works serves.
     */
    @Test
    public void coverMoreCellOpensCoverWorks() throws Exception {
        standIns.answer("/channel/works", "channel/channel-works.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        ChannelUgcMoreActivity.open((com.ixronix.android.app.IContext) main, "cover");
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof ChannelUgcMoreActivity);
        assertEquals("cover", standIns.api.queried("/channel/works").get(0).get("type"));
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Falling Leaves Cover") && texts.contains("Harbour Night Cover"));
        // the "Hot" sort tab shows its word and, tapped, asks for the hottest works
        View hot = com.ixronix.echo.start.Views.find(a.getWindow().getDecorView(), "Hot");
        assertTrue(runner.texts().toString(), hot != null);
        com.ixronix.echo.start.Views.tap((View) hot.getParent());
        runner.follow(5);
        List<java.util.Map<String, String>> queried = standIns.api.queried("/channel/works");
        assertEquals(queried.toString(), "hottest", queried.get(queried.size() - 1).get("order"));
    }

    /** The texts of every row the list's adapter makes, as the list would show them when scrolled. */
    static List<String> listTexts(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText() != null) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
