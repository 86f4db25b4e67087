package com.ixronix.echo.jobs.p08;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui2.live.trailer.EchoTvTrailerActivity;
import com.ixronix.echo.ui2.live.tv.EchoTvAcitiveActivity;
import com.ixronix.echo.ui2.live.tv.EchoTvInteractActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** P08.6 and P08.7: Echo TV trailer list and TV interaction page. */
@RunWith(RobolectricTestRunner.class)
public class EchoTvTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** Items of the page's list, without the list's header and footer views. */
    static int listItems(Activity a) {
        ListAdapter ad = ((ListView) a.findViewById(R.id.listview)).getAdapter();
        if (ad instanceof HeaderViewListAdapter) {
            ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
        }
        return ad == null ? 0 : ad.getCount();
    }

    /**
     * EchoTvHomeTopTrailerHolder opens the trailer list: hot and coming shows from the server; the
     * hot show, which ends on its start day, shows its start (seconds) as month-day and time; one
     * that runs over two months shows both days as month-day.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1800dp")
    public void trailerListShowsServedShows() throws Exception {
        standIns.answer("/echolive/live/trailer-list", "p08/trailer-list.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        main.startActivity(new Intent(main, EchoTvTrailerActivity.class));
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoTvTrailerActivity);
        assertEquals(3, listItems(a));
        String start = DateFormat.format("MM-dd HH:mm", 1765792800L * 1000).toString();
        assertTrue(start + " in " + runner.texts(), runner.texts().contains(start));
        String range = DateFormat.format("MM-dd", 1764460800L * 1000) + "~" + DateFormat.format("MM-dd", 1765792800L * 1000);
        assertTrue(range + " in " + runner.texts(), runner.texts().contains(range));
    }

    /** EchoBannerAdapter opens TV interaction: the activities the server lists fill the page's list, the second laid out on screen. */
    @Test
    public void interactionListsServedActivities() throws Exception {
        standIns.answer("/echofamous/tv/tvs", "p08/tvs.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        EchoTvInteractActivity.start(main);
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoTvInteractActivity);
        assertEquals(2, listItems(a));
        Views.assertRowLaidOut(a.getWindow().getDecorView(), "Fan votes");
    }

    /**
     * EchoBannerAdapter opens a signed-in user's TV banner on the programme's active page: the
     * bullets the server lists for that programme, most liked first, and their count; its
     * "Latest" tab reloads the list in the order the server gives for newest first.
     */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void activePageListsServedBullets() throws Exception {
        standIns.answer("/echofamous/bullet/list", "p08/tv-bullets.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        try {
            EchoTvAcitiveActivity.start(runner.front(), "12");
            Activity a = runner.follow(5);
            assertTrue("front: " + a, a instanceof EchoTvAcitiveActivity);
            assertEquals(2, listItems(a));
            List<String> texts = runner.texts();
            assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Great show tonight")));
            assertTrue(texts.toString(), texts.contains("Mei"));
            assertTrue(texts.toString(), texts.contains("2"));
            assertTrue(texts.toString(), texts.contains("Most popular") && texts.contains("Latest"));
            standIns.answer("/echofamous/bullet/list", "p08/tv-bullets-latest.json");
            a.findViewById(R.id.latest_tv).performClick();
            runner.follow(3);
            assertEquals(3, listItems(a));
            texts = runner.texts();
            assertTrue(texts.toString(), texts.contains("3") && texts.contains("Lin"));
        } finally {
            SignIn.signOut();
        }
    }
}
