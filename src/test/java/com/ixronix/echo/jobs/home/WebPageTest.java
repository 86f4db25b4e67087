package com.ixronix.echo.jobs.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.index.EchoReactWebViewActivity;
import com.ixronix.echo.ui.index.EchoWebviewActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Web pages reached through the app's routes. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** An http link no route claims opens the in-app web page, which loads that URL. */
    @Test
    public void unclaimedLinkOpensWebPage() throws Exception {
        AppRunner runner = new AppRunner();
        runner.startApp();
        String url = "http://www.app-echo.com/help/about-us";
        Activity page = runner.open(url);
        assertTrue("front: " + page, page instanceof EchoWebviewActivity);
        // The page swaps its layout's web view for one it makes itself, without an id.
        WebView web = Views.first(page.getWindow().getDecorView(), WebView.class);
        assertTrue("no web view", web != null);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue("loaded: " + loaded, loaded != null && loaded.startsWith(url));
        assertWebInPullToRefresh(page, web);
        // The top bar shows no words the page never set; its back icon shows and goes back
        assertTrue(runner.texts().toString(), !runner.texts().contains("Top left") && !runner.texts().contains("Top right"));
        ImageView back = page.findViewById(R.id.top_left_imagebutton);
        assertTrue("the back icon has no picture", back.getDrawable() != null);
        Views.tap(back);
        assertTrue("web page still open", page.isFinishing());
    }

    /** A served home banner of type 1 (url), clicked, opens its URL in the web page. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void homeBannerOpensItsUrl() throws Exception {
        standIns.answer("/index/banner", "home/home-banner.json");
        AppRunner runner = new AppRunner();
        Activity a = runner.startApp();
        a.findViewById(R.id.main_tab_channel_l).performClick();
        runner.follow(5);
        ViewPager pager = findPager(a.getWindow().getDecorView());
        assertTrue("no banner pager", pager != null && pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Activity page = runner.follow(10);
        assertTrue("front: " + page, page instanceof EchoWebviewActivity);
        String loaded = shadowOf(Views.first(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue("loaded: " + loaded, loaded != null && loaded.startsWith("http://www.app-echo.com/event/summer-sessions"));
    }

    /** The home's rank button opens the hybrid web page on the ranks path. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void homeRanksOpenHybridPage() throws Exception {
        AppRunner runner = new AppRunner();
        Activity a = runner.startApp();
        a.findViewById(R.id.main_tab_channel_l).performClick();
        runner.follow(5);
        // The rank button holds its icon and label, shown with a size
        View rank = a.findViewById(R.id.rank_rl);
        Views.tap(rank);
        Activity page = runner.follow(10);
        assertTrue("front: " + page, page instanceof EchoReactWebViewActivity);
        WebView web = Views.first(page.getWindow().getDecorView(), WebView.class);
        assertTrue("no web view", web != null);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue("loaded: " + loaded, loaded != null && loaded.contains("/explorer/ranks"));
        assertWebInPullToRefresh(page, web);
    }

    /** The pull-to-refresh `ptr` holds the web view (in `l_webview`), so the page shows
     * no "content view ... is empty" text and the web view's holder has the page's height. */
    static void assertWebInPullToRefresh(Activity page, WebView web) {
        View ptr = page.findViewById(R.id.ptr);
        View p = web;
        while (p != null && p != ptr) {
            p = p.getParent() instanceof View ? (View) p.getParent() : null;
        }
        assertTrue("the web view lies outside ptr, its parent " + web.getParent(), p == ptr);
        java.util.List<String> texts = Views.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.stream().noneMatch(t -> t.contains("PtrFrameLayout is empty")));
        // Robolectric lays out no WebView itself: its holder has the page's height
        View holder = page.findViewById(R.id.l_webview);
        assertTrue("l_webview " + holder.getHeight() + " px high", web.isShown() && holder.getHeight() > 0);
    }

    static ViewPager findPager(View v) {
        if (v instanceof ViewPager && v.isShown()) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = findPager(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
