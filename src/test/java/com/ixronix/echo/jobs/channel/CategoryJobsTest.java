package com.ixronix.echo.jobs.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.echo.push.leancloud.PushRouter;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.R;
import com.ixronix.echo.ui.index.home.EchoHomeFragment;
import com.ixronix.echo.ui2.categories.EchoCategoryAllFragment;
import com.ixronix.echo.ui2.categories.EchoTabsActivity;
import com.ixronix.echo.ui2.sound.EchoTabsMusicActivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part P05b: category tabs, recommendation tabs, ringtones, explore lists. */
@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** The all-channels push (type 34) opens the category tabs with the channel categories. */
    @Test
    public void channelListPushOpensCategoryTabs() throws Exception {
        standIns.answer("/channel/channel-tab", "channel/channel-tab.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        PushRouter.handlePush("", 34, "", null);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoTabsActivity);
        assertTrue(runner.texts().toString(), runner.texts().containsAll(java.util.Arrays.asList("Piano", "Folk")));
    }

    /**
     * The home page's music button (EchoTabsMusicActivity.open(home, true, 1), its listener
     * is not wired, so called as the button does) opens the music recommendation tabs on
     * the guess-like tab (type 1) with its sounds.
     */
    @Test
    public void homeMusicOpensRecommendationTabs() throws Exception {
        standIns.answer("/channel/index-tab", "channel/index-tab.json");
        standIns.answer("/sound/guess-like", "channel/guess-like.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        main.findViewById(R.id.main_tab_channel_l).performClick();
        runner.follow(3);
        EchoHomeFragment home = find(((FragmentActivity) main).getSupportFragmentManager().getFragments(), EchoHomeFragment.class);
        EchoTabsMusicActivity.open(home, true, 1);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoTabsMusicActivity);
        assertTrue(runner.texts().toString(), runner.texts().containsAll(Arrays.asList("Editors", "Blue Dusk", "Late Train")));
    }

    /**
     * The all-musicians list (opened as the musician card's "all" link does), refreshed through
     * its tab refresh after a second page, asks its first page from the top: no last id, extra 0.
     */
    @Test
    public void musicianListRefreshAsksFromTop() throws Exception {
        standIns.answer("/user/list-for-tab", "channel/musicians.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        EchoTabsActivity.openByContext(main, EchoTabsActivity.FRAGMENT_TYPE_MUSICIAN);
        Activity a = runner.follow(10);
        assertTrue(runner.texts().toString(), runner.texts().contains("Mira"));
        EchoCategoryAllFragment hot = find(((FragmentActivity) a).getSupportFragmentManager().getFragments(), EchoCategoryAllFragment.class);
        hot.onLoadMore(null);
        runner.follow(5);
        hot.getDataByTab(true);
        runner.follow(5);
        List<java.util.Map<String, String>> asked = standIns.api.queried("/user/list-for-tab");
        java.util.Map<String, String> last = asked.get(asked.size() - 1);
        assertTrue(asked.toString(), asked.size() >= 3 && "1".equals(last.get("page")));
        assertNull(asked.toString(), last.get("last_id"));
        assertEquals(asked.toString(), "0", last.get("extra"));
    }

    static <T> T find(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            T inner = f == null || !f.isAdded() ? null : find(f.getChildFragmentManager().getFragments(), cls);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Shared tastes: another user's page (as EchoRouter.openUserUri opens it) shows the
     * music tacit card, whose "all" link opens the common hobby tabs with the shared albums.
     */
    @Test
    public void userPageTacitOpensCommonHobbies() throws Exception {
        standIns.answer("/user/music-maturity-total", "channel/music-tacit.json");
        standIns.answer("/user/music-maturity", "channel/common-albums.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        com.ixronix.common.router.EchoRouter.openUserUri(main, "100310", false);
        Activity user = runner.follow(10);
        android.view.View all = null;
        for (android.view.View v : Views.all(user.getWindow().getDecorView())) {
            if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().startsWith(user.getString(R.string.all_common_hobbies))) {
                all = v;
            }
        }
        assertTrue("front: " + user + " " + runner.texts(), all != null);
        all.performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof com.ixronix.echo.ui2.categories.userinfo.EchoCommonHobbyTabsActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Harbour Nights"));
    }
}
