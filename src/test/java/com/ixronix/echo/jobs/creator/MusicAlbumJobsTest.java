package com.ixronix.echo.jobs.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.ui.vip.pay.EchoPayActivity;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.celebrity.MusicAlbumDetailActivity;
import com.ixronix.echo.ui2.celebrity.MusicAlbumDetailFragment;
import com.ixronix.echo.ui2.celebrity.MusicAlbumShareActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A paid music album opens from the app's own open(...) and shows the served album, unbought. */
@RunWith(RobolectricTestRunner.class)
public class MusicAlbumJobsTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    @Test
    public void albumDetailShowsServedAlbumUnbought() throws Exception {
        standIns.answer("/album/info", "creator/album-info.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        MusicAlbumDetailActivity.open(main, "31");
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof MusicAlbumDetailActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Night Trains"));
        assertTrue(texts.toString(), texts.contains("￥12.00"));
    }

    /**
     * The album is loaded again (AlbumDetailPresenter.loadAlbum, as after a payment); the
     * header still lists each of its songs once.
     */
    @Test
    public void reloadedAlbumListsEachSongOnce() throws Exception {
        standIns.answer("/album/info", "creator/album-info.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        MusicAlbumDetailActivity.open(main, "31");
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof MusicAlbumDetailActivity);
        assertEquals(runner.texts().toString(), 1, Collections.frequency(runner.texts(), "Platform Four"));
        MusicAlbumDetailFragment page = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) a)
                .getSupportFragmentManager().getFragments()) {
            if (f instanceof MusicAlbumDetailFragment) {
                page = (MusicAlbumDetailFragment) f;
            }
        }
        assertTrue("no album page", page != null);
        page.getPresenter().loadAlbum();
        runner.follow(5);
        List<String> texts = runner.texts();
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "Platform Four"));
    }

    /**
     * Buy: a signed-in user taps the price of an unbought album; the checkout opens with the
     * album and its price, and paying leaves the album unbought (the stand-ins answer unpaid).
     */
    @Test
    public void buyAlbumReachesCheckoutAndStaysUnbought() throws Exception {
        standIns.answer("/album/info", "creator/album-info.json");
        standIns.answer("/echofamous/user-info/special-pay", "creator/album-special-pay.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        MusicAlbumDetailActivity.open(runner.front(), "31");
        Activity album = runner.follow(10);
        assertTrue("front: " + album, album instanceof MusicAlbumDetailActivity);
        album.findViewById(R.id.tv_price).performClick();
        Activity pay = runner.follow(10);
        assertTrue("front: " + pay, pay instanceof EchoPayActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Night Trains"));
        assertTrue(texts.toString(), String.join(" ", texts).contains("12"));
        pay.findViewById(R.id.confirm_pay_bt).performClick();
        Activity after = runner.follow(5);
        List<Map<String, String>> orders = standIns.api.posted("/pay/buy");
        assertEquals(1, orders.size());
        assertEquals("7", orders.get(0).get("type"));
        assertEquals("31", orders.get(0).get("product_id"));
        // the order stand-in answers no paid order: the checkout stays, nothing reports a purchase
        assertTrue("front: " + after, after instanceof EchoPayActivity);
        SignIn.signOut();
    }

    /**
     * Album share card: a share that does not finish leaves the share row shown, and tapping a
     * share button again shows it again after that share too.
     */
    @Test
    public void shareRowReturnsAfterSecondShareTap() throws Exception {
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        MusicAlbumShareActivity.open(runner.front(), new com.google.gson.Gson().fromJson(
                "{\"id\":\"31\",\"name\":\"Night Trains\"}", com.ixronix.echo.data.model2.famous.MMusicAlbum.class));
        Activity share = runner.follow(10);
        assertTrue("front: " + share, share instanceof MusicAlbumShareActivity);
        for (int i = 1; i <= 2; i++) {
            com.ixronix.echo.start.Views.tap(share.findViewById(R.id.tv_weibo));
            // the app's card holds the "from echo" mark, so showing it lays the card out again;
            // the stand-in layout keeps the two apart
            share.findViewById(R.id.l_content).requestLayout();
            runner.follow(3);
            assertEquals("tap " + i, android.view.View.VISIBLE, share.findViewById(R.id.l_share).getVisibility());
        }
        SignIn.signOut();
    }
}
