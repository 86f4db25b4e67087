package com.ixronix.echo.jobs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.ixronix.echo.data.model2.emoji.MEffectData;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.ui.widget.danmu.EchoDanmuView;
import com.ixronix.echo.ui2.live.trailer.EchoTvTrailerActivity;
import com.ixronix.echo.ui2.live.tv.CollectLikeAdapter;
import com.ixronix.echo.ui2.live.tv.CollectLikeItemHolder;
import com.ixronix.echo.ui2.live.tv.EchoTvAcitiveActivity;
import com.ixronix.echo.ui2.live.tv.EchoTvInteractActivity;
import com.ixronix.echo.utils.EchoEffectManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Echo TV trailer list and TV interaction page. */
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
        standIns.answer("/echolive/live/trailer-list", "video/trailer-list.json");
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

    /** Lets the TV interaction page {@code a} run until a bullet flies in its danmaku view; returns that bullet's view, or null. */
    static View flyingBullet(AppRunner runner, Activity a) {
        EchoDanmuView danmu = Views.first(a.getWindow().getDecorView(), EchoDanmuView.class);
        assertNotNull(danmu);
        for (int t = 0; t < 40; t++) {
            runner.settle(500);
            for (int i = 0; i < danmu.getChildCount(); i++) {
                View item = danmu.getChildAt(i);
                ImageView bg = (ImageView) item.findViewById(R.id.bg);
                if (item.getTranslationX() < 0 && bg.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) bg.getDrawable()).getBitmap().getWidth() > 0) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * EchoBannerAdapter opens TV interaction on the phone screen: with this week's bullets flying
     * and the programme cards above them, the activities the server lists fill the page's list,
     * the second laid out on screen.
     */
    @Test
    @Config(qualifiers = "+w411dp-h891dp-xxhdpi")
    public void interactionListsServedActivities() throws Exception {
        standIns.answer("/echofamous/tv/tvs", "video/tvs.json");
        standIns.answer("/echofamous/bullet/list", "video/tv-bullets.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        EchoTvInteractActivity.start(main);
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoTvInteractActivity);
        assertEquals(2, listItems(a));
        assertNotNull("no bullet flies", flyingBullet(runner, a));
        runner.settle(200);
        View decor = a.getWindow().getDecorView();
        Views.assertRowLaidOut(decor, "Autumn Stage");
        View card = Views.findShownText(decor, "Autumn Stage");
        while (!(card.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            card = (View) card.getParent();
        }
        ListView list = (ListView) a.findViewById(R.id.listview);
        assertTrue("programme card " + card.getHeight() + " px high in a list of " + list.getHeight(),
                card.getHeight() < list.getHeight() / 4);
        Views.assertRowLaidOut(decor, "Fan votes");
    }

    /** A signed-in user taps an activity row of TV interaction: the event page of that activity shows what the server gives for it. */
    @Test
    @Config(qualifiers = "+w411dp-h891dp-xxhdpi")
    public void activityRowOpensItsEventPage() throws Exception {
        standIns.answer("/echofamous/tv/tvs", "video/tvs.json");
        standIns.answer("/event/get", "video/activity-event.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        try {
            EchoTvInteractActivity.start(runner.front());
            Activity a = runner.follow(5);
            assertTrue("front: " + a, a instanceof EchoTvInteractActivity);
            View row = Views.find(a.getWindow().getDecorView(), "Fan votes");
            while (row != null && !row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            Views.tap(row);
            Activity page = runner.follow(5);
            assertTrue("front: " + page, page instanceof EchoChannelDetailsActivity);
            assertTrue(runner.texts().toString(), runner.texts().contains("Pick the stage you liked best this week."));
        } finally {
            SignIn.signOut();
        }
    }

    /** The bullets served for this week's programme fly across the danmaku view of the TV interaction header. */
    @Test
    public void servedBulletsFlyInTheHeader() throws Exception {
        standIns.answer("/echofamous/tv/tvs", "video/tvs.json");
        standIns.answer("/echofamous/bullet/list", "video/tv-bullets.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        EchoTvInteractActivity.start(main);
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoTvInteractActivity);
        assertNotNull("no bullet flies in the danmaku view", flyingBullet(runner, a));
        runner.settle(200);
        EchoDanmuView danmu = Views.first(a.getWindow().getDecorView(), EchoDanmuView.class);
        assertTrue("danmaku view " + danmu.getWidth() + "x" + danmu.getHeight(), danmu.isShown() && danmu.getHeight() > 0);
    }

    /**
     * EchoBannerAdapter opens a signed-in user's TV banner on the programme's active page: the
     * bullets the server lists for that programme, most liked first, and their count; its
     * "Latest" tab reloads the list in the order the server gives for newest first.
     */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void activePageListsServedBullets() throws Exception {
        standIns.answer("/echofamous/bullet/list", "video/tv-bullets.json");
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
            standIns.answer("/echofamous/bullet/list", "video/tv-bullets-latest.json");
            a.findViewById(R.id.latest_tv).performClick();
            runner.follow(3);
            assertEquals(3, listItems(a));
            texts = runner.texts();
            assertTrue(texts.toString(), texts.contains("3") && texts.contains("Lin"));
        } finally {
            SignIn.signOut();
        }
    }

    /** The collected-likes list finds a bullet's effect by its type among the cached effects. */
    @Test
    public void collectLikeFindsCachedEffect() throws Exception {
        Activity a = new AppRunner().startApp();
        MEffect effect = new MEffect();
        effect.setType_id(7);
        ArrayList<MEffect> bullets = new ArrayList<MEffect>();
        bullets.add(effect);
        MEffectData data = new MEffectData();
        data.setBullet_list(bullets);
        EchoEffectManager.getInstance().saveEffect(data);
        assertEquals(7, new CollectLikeAdapter(a).findEffectByType(7).getType_id());
        assertEquals(7, new CollectLikeItemHolder(null).findEffectByType(7).getType_id());
    }
}
