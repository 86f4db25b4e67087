package com.ixronix.echo.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.channel.EchoDailyRecommendActivity;
import com.ixronix.echo.ui.index.home.EchoTodayListActivity;
import com.ixronix.echo.ui.index.home.HomeData;
import com.ixronix.echo.ui.index.home.MoreButtonHolder;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The lists the home sections' more buttons open. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** The today section's more button routes (after the login check) to the today list. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void todayListOpensFromMoreButton() throws Exception {
        standIns.answer("/index/today-list", "home/today-list.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        Activity a = SignIn.signIn(runner, standIns);
        try {
            MoreButtonHolder.onMoreClick((IContext) a, HomeData.TYPE_TODAY);
            Activity page = runner.follow(10);
            assertTrue("front: " + page, page instanceof EchoTodayListActivity);
            List<String> texts = runner.texts();
            assertTrue(texts.toString(), texts.contains("Tidewater") && texts.contains("Salt Road"));
        } finally {
            SignIn.signOut();
        }
    }

    /** The famous section's more button opens the famous home list with the served types. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void famousListOpensFromMoreButton() throws Exception {
        // the full user index is a gzip file named by all_user_list.url; unserved here, so only
        // the served types show
        standIns.api.put("/echofamous/music-video/users6", "{\"status\":200,\"result\":{"
                + "\"famous_type_list\":[],\"famous_users\":[{\"famous_type\":1,"
                + "\"famous_type_title\":\"Harbour Singers\",\"users\":[{\"id\":\"501\",\"name\":\"Mira Vale\"}]}],"
                + "\"all_user_list\":{\"url\":\"" + standIns.api.baseUrl() + "/famous/all-users.gz\"}}}");
        AppRunner runner = new AppRunner();
        Activity a = runner.startApp();
        MoreButtonHolder.onMoreClick((IContext) a, HomeData.TYPE_FAMOUS_TYPE);
        Activity page = runner.follow(10);
        assertTrue("front: " + page, page instanceof EchoFragmentContainerActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Harbour Singers"));
    }

    /** The daily recommend pager gives each served type (sound, MV, ad, mall, short
     * video, event) a page of its own that shows its text when it is turned to. */
    @Test
    @Config(qualifiers = "+w411dp-h891dp-xxhdpi")
    public void dailyRecommendPagerShowsEachType() throws Exception {
        standIns.answer("/sound/today-recommend", "home/recommend-daily-all.json");
        AppRunner runner = new AppRunner();
        Activity a = runner.startApp();
        // the app's own open; its one caller, the recommend card of the home sign row, is never
        // added to the row
        EchoDailyRecommendActivity.open((IContext) a);
        Activity page = runner.follow(10);
        assertTrue("front: " + page, page instanceof EchoDailyRecommendActivity);
        ViewPager pager = Views.first(page.getWindow().getDecorView(), ViewPager.class);
        String[] texts = {"Lantern Tide", "Glass River", "Tea by the Pier", "Harbour Mug", "Ona Reed",
                "Beach Cleanup Concert"};
        assertEquals("pages", texts.length, pager.getAdapter().getCount());
        for (int i = 0; i < texts.length; i++) {
            pager.setCurrentItem(i, false);
            runner.settle(300);
            TextView t = Views.findShownText(pager, texts[i]);
            assertNotNull("page " + i + ": " + runner.texts(), t);
            int[] at = new int[2];
            int[] in = new int[2];
            t.getLocationInWindow(at);
            pager.getLocationInWindow(in);
            assertTrue(texts[i] + ": " + t.getHeight() + " px high at " + at[1] + " in a pager at " + in[1]
                    + " of " + pager.getHeight() + " px", t.getHeight() > 0 && at[1] >= in[1]
                    && at[1] < in[1] + pager.getHeight());
        }
    }

    /** The daily recommend pager's topic page keeps its like wording when the like is tapped. */
    @Test
    @Config(qualifiers = "+w411dp-h891dp-xxhdpi")
    public void dailyRecommendTopicLikeKeepsWording() throws Exception {
        standIns.answer("/sound/today-recommend", "home/recommend-daily-topic.json");
        standIns.api.put("/topic/like", "{\"status\":200}");
        AppRunner runner = new AppRunner();
        Activity a = runner.startApp();
        EchoDailyRecommendActivity.open((IContext) a);
        Activity page = runner.follow(10);
        assertTrue("front: " + page, page instanceof EchoDailyRecommendActivity);
        ViewPager pager = Views.first(page.getWindow().getDecorView(), ViewPager.class);
        assertNotNull(runner.texts().toString(), Views.findShownText(pager, "Harbour Voices"));
        TextView like = (TextView) pager.findViewById(com.ixronix.echo.R.id.tv_like);
        assertEquals("Topic like 5", like.getText().toString());
        like.performClick();
        assertEquals("Topic like 6", like.getText().toString());
        runner.follow(3);
        List<java.util.Map<String, String>> posted = standIns.api.posted("/topic/like");
        assertTrue("likes posted: " + posted, posted.size() == 1 && "1".equals(posted.get(0).get("is_like")));
    }
}
