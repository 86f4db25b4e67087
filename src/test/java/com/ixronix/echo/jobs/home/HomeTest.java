/*
 * Starts the app against registered server answers and checks the home tab's rows and the pages
 * they open, plus the recommendation tab shown first. Most tests register answers for the
 * endpoints a row needs, start the app, tap the channel tab and read the shown texts. Row tests
 * scroll the home RecyclerView with homeRow until a holder of the wanted class is laid out. They
 * then check layout sizes or tap into a detail page. Screen qualifiers decide how much lays out,
 * so tests that depend on layout fix their screen size.
 */
package com.ixronix.echo.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.adapter.holder.EchoBannerHolder;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.index.home.EchoHomeFragment;
import com.ixronix.echo.ui.index.home.HomeEventSectionHolder;
import com.ixronix.echo.ui2.mine.EchoMusicSignActivity;
import com.ixronix.echo.ui2.topic.EchoTopicDetailsActivity;
import com.ixronix.echo.ui2.user.MusicianInfoActivity;
import com.garvobex.base.DeviceInfo;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/** The home tab and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Holds the answers each test registers before starting the app.
     */
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** A tall screen, so the home list lays out the rows below its header. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void homeTabShowsServedData() throws Exception {
        // The home page's rows read these four endpoints, and the asserted titles are expected
        // from these answers.
        standIns.answer("/channel/show-channel-list", "home/home-channels.json");
        standIns.answer("/index/today", "home/home-today.json");
        standIns.answer("/index/ensemble", "home/home-ensemble.json");
        standIns.answer("/sound/today-recommend", "home/daily-recommend.json");
        AppRunner runner = new AppRunner();
        Activity a = runner.startApp();
        assertTrue("front: " + a, a instanceof EchoMainActivity);
        // with the start-up tab_ab_test 1 the home page is the second tab
        a.findViewById(R.id.main_tab_channel_l).performClick();
        runner.follow(5);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Quiet Harbour"));
        assertTrue(texts.toString(), texts.contains("Harbour Lights"));
    }

    /** The daily recommendation row's title opens the daily recommendation page. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void dailyRecommendOpensFromHome() throws Exception {
        standIns.answer("/sound/today-recommend", "home/daily-recommend.json");
        standIns.answer("/sound/eidtor-recommend", "home/editor-recommend.json");
        AppRunner runner = new AppRunner();
        Activity a = runner.startApp();
        a.findViewById(R.id.main_tab_channel_l).performClick();
        runner.follow(5);
        // Found by its string resource, so the match follows the app's own wording rather than a
        // literal.
        TextView title = Views.findText(a.getWindow().getDecorView(), a.getString(R.string.daily_recommend_music));
        assertNotNull(runner.texts().toString(), title);
        title.performClick();
        // The daily list opens inside the generic fragment container page, hence the container
        // class check.
        Activity page = runner.follow(10);
        assertTrue("front: " + page, page instanceof EchoFragmentContainerActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Morning Ferry") && texts.contains("Lanterns"));
    }

    /** The sign button of the home's today row opens the daily music sign card. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void musicSignOpensFromHome() throws Exception {
        standIns.answer("/index/today", "home/home-today.json");
        standIns.answer("/index/ensemble", "home/home-ensemble.json");
        // The sign card's content comes from /mission/sign-info; the two home answers let the
        // today row, which holds the sign button, bind.
        standIns.answer("/mission/sign-info", "home/music-sign.json");
        AppRunner runner = new AppRunner();
        Activity a = runner.startApp();
        a.findViewById(R.id.main_tab_channel_l).performClick();
        runner.follow(5);
        TextView sign = Views.findText(a.getWindow().getDecorView(), a.getString(R.string.today_sign));
        assertNotNull(runner.texts().toString(), sign);
        Views.tap(sign);
        Activity page = runner.follow(10);
        assertTrue("front: " + page, page instanceof EchoMusicSignActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Monday calm") && texts.contains("Still Water"));
    }

    /** The first tab (tab_ab_test 1: recommendations) shows the served tabs and sounds. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void recommendTabShowsServedData() throws Exception {
        standIns.answer("/channel/index-tab", "home/index-tabs.json");
        standIns.answer("/sound/eidtor-recommend", "home/editor-recommend.json");
        AppRunner runner = new AppRunner();
        Activity a = runner.startApp();
        // No tab click: the recommendation tab is the one shown at start.
        runner.follow(3);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Picks"));
        assertTrue(texts.toString(), texts.contains("Morning Ferry"));
    }

    /**
     * A signed-in user's long press on a recommended sound opens its menu; once the menu is
     * closed its rows stop listening for download news, so they and their views can be freed.
     */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void soundMenuRowsLetGoOnceClosed() throws Exception {
        standIns.answer("/channel/index-tab", "home/index-tabs.json");
        standIns.answer("/sound/eidtor-recommend", "home/editor-recommend.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        // The finally block signs out even when an assertion fails, so later tests in the class do
        // not start signed in.
        try {
            Activity a = SignIn.signIn(runner, standIns);
            runner.follow(3);
            View row = Views.find(a.getWindow().getDecorView(), "Morning Ferry");
            assertNotNull(runner.texts().toString(), row);
            while (!row.isLongClickable()) row = (View) row.getParent();
            // performLongClick returns true only when a listener handled the press.
            assertTrue("no menu opened", row.performLongClick());
            runner.settle(500);
            Dialog menu = ShadowDialog.getLatestDialog();
            ListView list = Views.first(menu.getWindow().getDecorView(), ListView.class);
            List<Object> rows = new java.util.ArrayList<>();
            // Each row's tag is captured while the menu is open, because the rows are checked
            // after the dialog is gone.
            for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i).getTag());
            // The menu is expected to lay out five rows for a signed-in user.
            assertEquals(5, rows.size());
            // Closes the menu the way the back key would.
            menu.onBackPressed();
            runner.settle(500);
            // Each captured tag must be unregistered from the default EventBus, since one still
            // registered keeps its row reachable from the bus.
            for (Object r : rows) assertFalse("menu row still listens", EventBus.getDefault().isRegistered(r));
        } finally {
            SignIn.signOut();
        }
    }

    /** On the phone screen the today row with two sounds is sized as two cards and fits in the screen. */
    @Test
    @Config(qualifiers = "+w411dp-h891dp-xxhdpi")
    public void homeTodayRowFitsPhoneScreen() throws Exception {
        // A today answer with two sounds, so the row should hold exactly two cells.
        standIns.answer("/index/today", "home/home-today-two.json");
        AppRunner runner = new AppRunner();
        Activity a = runner.startApp();
        a.findViewById(R.id.main_tab_channel_l).performClick();
        runner.follow(5);
        TextView sign = Views.findText(a.getWindow().getDecorView(), a.getString(R.string.today_sign));
        assertNotNull(runner.texts().toString(), sign);
        // The sign text's grandparent is taken as the whole today row, which depends on how the
        // row layout is nested.
        View row = (View) sign.getParent().getParent();
        ViewGroup cells = (ViewGroup) row.findViewById(R.id.flexLayout);
        int screen = a.getResources().getDisplayMetrics().heightPixels;
        // Two cells, with the second laid out at a nonzero height, show that the row was sized for
        // both cards.
        assertTrue("cells " + cells.getChildCount(), cells.getChildCount() == 2 && cells.getChildAt(1).getHeight() > 0);
        // At xxhdpi one dp is three pixels, so h891dp gives a screen about 2673 px high, and the
        // row must be shorter than that.
        assertTrue("today row " + row.getHeight() + " px, screen " + screen + " px", row.getHeight() < screen);
        List<String> texts = Views.texts(row);
        assertTrue(texts.toString(), texts.contains("Quiet Harbour") && texts.contains("Paper Moon"));
    }

    /** On the phone screen the home list, scrolled down, binds and shows its banner row. */
    @Test
    @Config(qualifiers = "+w411dp-h891dp-xxhdpi")
    public void homeBannerRowShowsOnPhone() throws Exception {
        standIns.answer("/index/banner", "home/home-banner.json");
        AppRunner runner = new AppRunner();
        Activity a = runner.startApp();
        // The screen is read as the app starts, not once per JVM
        assertTrue("DeviceInfo width " + DeviceInfo.screenWidth,
                DeviceInfo.screenWidth == a.getResources().getDisplayMetrics().widthPixels);
        a.findViewById(R.id.main_tab_channel_l).performClick();
        runner.follow(5);
        // Scrolls the home list until the banner holder's row is laid out.
        View row = homeRow(runner, a, EchoBannerHolder.class);
        ViewPager pager = Views.first(row, ViewPager.class);
        // isShown requires the view and every ancestor to be visible; the pager must also have a
        // height and at least one page child.
        assertTrue("banner row " + row.getHeight() + " px, pager " + pager.getHeight() + " px",
                row.isShown() && pager.isShown() && pager.getHeight() > 0 && pager.getChildCount() > 0);
    }

    /** A served sound banner (type 3, no url), tapped, opens its sound. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void soundBannerOpensItsSound() throws Exception {
        standIns.answer("/index/banner", "home/home-sound-banner.json");
        standIns.answer("/sound/info", "home/push-sound-info.json");
        // Gives /music-coin/config a fixed inline answer instead of a file.
        standIns.api.put("/music-coin/config", "{\"status\":200,\"result\":{\"status\":-1}}");
        AppRunner runner = new AppRunner();
        Activity a = runner.startApp();
        a.findViewById(R.id.main_tab_channel_l).performClick();
        runner.follow(5);
        // Uses WebPageTest's pager search to reach the banner pager in the decor view.
        ViewPager pager = WebPageTest.findPager(a.getWindow().getDecorView());
        assertTrue("no banner pager", pager != null && pager.getChildCount() > 0);
        // Queries made before the tap are counted, so the assertion below looks only at the one
        // the tap caused; for example, with 2 earlier queries, q.get(2) is the tap's.
        int asked = standIns.api.queried("/sound/info").size();
        pager.getChildAt(0).performClick();
        Activity page = runner.follow(10);
        List<Map<String, String>> q = standIns.api.queried("/sound/info");
        // The tap's /sound/info query must carry the value 1201 among its parameters.
        assertTrue(String.valueOf(q), q.size() > asked && q.get(asked).containsValue("1201"));
        // The sound's page is checked by its shown text, not by its class.
        assertTrue("front: " + page + " " + runner.texts(), runner.texts().contains("Morning Tide"));
    }

    /** The today row shows a cell for each of types 1, 4, 6 and 11; the topic cell opens its topic. */
    @Test
    @Config(qualifiers = "+w411dp-h891dp-xxhdpi")
    public void homeTodayRowShowsTopicAndEventCells() throws Exception {
        standIns.answer("/index/today", "home/rows-today.json");
        AppRunner runner = new AppRunner();
        Activity a = runner.startApp();
        a.findViewById(R.id.main_tab_channel_l).performClick();
        runner.follow(5);
        View row = homeRow(runner, a, EchoHomeFragment.HomeTodayHolder.class);
        ViewGroup cells = (ViewGroup) row.findViewById(R.id.flexLayout);
        List<String> texts = Views.texts(cells);
        // Four cells, with all four served titles among the cells' texts.
        assertTrue(cells.getChildCount() + " cells " + texts, cells.getChildCount() == 4 && texts.containsAll(
                java.util.Arrays.asList("Tidal Hum", "Songs for Snowy Nights", "Lantern Fair", "Night Owl Radio")));
        // The cell at index 1 is the topic cell, and its tap should query /topic/info with topic
        // 7101.
        Views.tap(cells.getChildAt(1));
        Activity page = runner.follow(10);
        assertTrue("front: " + page, page instanceof EchoTopicDetailsActivity);
        assertTrue(String.valueOf(standIns.api.queried("/topic/info")), standIns.api.queried("/topic/info").toString().contains("7101"));
    }

    /** The famous-users row shows the served users; a user's picture opens the profile. */
    @Test
    @Config(qualifiers = "+w411dp-h891dp-xxhdpi")
    public void homeFamousRowOpensProfile() throws Exception {
        standIns.answer("/index/hot-famous", "home/rows-hot-famous.json");
        standIns.answer("/user/info", "home/rows-user-info.json");
        AppRunner runner = new AppRunner();
        Activity a = runner.startApp();
        a.findViewById(R.id.main_tab_channel_l).performClick();
        runner.follow(5);
        View row = homeRow(runner, a, EchoHomeFragment.HomeFamousHolder.class);
        List<String> texts = Views.texts(row);
        assertTrue(texts.toString(), texts.contains("Mira Sol") && texts.contains("Tavi Reed"));
        // The picture tapped is the view with id head in the same parent as the user's name.
        Views.tap(((View) Views.findText(row, "Tavi Reed").getParent()).findViewById(R.id.head));
        Activity page = runner.follow(10);
        assertTrue("front: " + page, page instanceof MusicianInfoActivity);
        // Lakeside is expected on the profile loaded from rows-user-info.json.
        assertTrue(runner.texts().toString(), runner.texts().contains("Lakeside"));
    }

    /** The topics row shows the served topics; a topic, tapped, opens its page. */
    @Test
    @Config(qualifiers = "+w411dp-h891dp-xxhdpi")
    public void homeTopicsRowOpensTopic() throws Exception {
        standIns.answer("/topic/list", "home/rows-topics.json");
        AppRunner runner = new AppRunner();
        Activity a = runner.startApp();
        a.findViewById(R.id.main_tab_channel_l).performClick();
        runner.follow(5);
        View row = homeRow(runner, a, EchoHomeFragment.HomeTopicHolder.class);
        List<String> texts = Views.texts(row);
        assertTrue(texts.toString(), texts.contains("First Songs of Spring") && texts.contains("Songs for Long Drives"));
        // The tapped view is the first child of the name text's grandparent, the topic item's
        // first view.
        Views.tap(((ViewGroup) Views.findText(row, "Songs for Long Drives").getParent().getParent()).getChildAt(0));
        Activity page = runner.follow(10);
        assertTrue("front: " + page, page instanceof EchoTopicDetailsActivity);
        // The opened topic is confirmed by id 7302 in the /topic/info queries.
        assertTrue(String.valueOf(standIns.api.queried("/topic/info")), standIns.api.queried("/topic/info").toString().contains("7302"));
    }

    /** The event section, switched on by the system setting, shows the served events in its row. */
    @Test
    @Config(qualifiers = "+w411dp-h891dp-xxhdpi")
    public void homeEventRowShowsServedEvents() throws Exception {
        standIns.answer("/system/setting", "home/setting-home-event.json");
        standIns.answer("/event/list", "home/home-events.json");
        AppRunner runner = new AppRunner();
        Activity a = runner.startApp();
        a.findViewById(R.id.main_tab_channel_l).performClick();
        runner.follow(5);
        // Fails with an AssertionError if the event section never appears within homeRow's scroll
        // limit.
        View row = homeRow(runner, a, HomeEventSectionHolder.class);
        List<String> texts = Views.texts(row);
        assertTrue(texts.toString(), texts.contains("Harbour Open Mic") && texts.contains("Lantern Choir Night"));
    }

    /** Scrolls the home list down until a row of the holder class {@code cls} is laid out. */
    private static View homeRow(AppRunner runner, Activity a, Class<?> cls) {
        // Takes the first RecyclerView inside the home content view.
        RecyclerView list = (RecyclerView) Views.first(a.findViewById(R.id.main_content_channel), RecyclerView.class);
        // At most 40 scroll rounds before giving up.
        for (int i = 0; i < 40; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                // Matches on the row's view holder class, so rows are told apart by type, not by
                // text.
                if (cls.isInstance(list.getChildViewHolder(row))) {
                    // Lets the found row finish binding and loading before the caller measures or
                    // taps it.
                    runner.settle(1000);
                    return row;
                }
            }
            // Each round scrolls a third of the list's height, so consecutive views overlap and no
            // row is passed over; for example, a 1500 px list moves 500 px per round.
            list.scrollBy(0, list.getHeight() / 3);
            // Lets the list lay out the rows brought in before checking again.
            runner.settle(300);
        }
        // Reached after 40 rounds without a match; the message names the holder class.
        throw new AssertionError("no row " + cls.getSimpleName());
    }
}
