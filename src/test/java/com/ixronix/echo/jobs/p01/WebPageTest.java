package com.ixronix.echo.jobs.p01;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.index.EchoWebviewActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** P01.13 / P01.17: web pages reached through the app's routes. */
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
        WebView web = findWeb(page.getWindow().getDecorView());
        assertTrue("no web view", web != null);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue("loaded: " + loaded, loaded != null && loaded.startsWith(url));
    }

    /** The page swaps its layout's web view for one it makes itself, without an id. */
    static WebView findWeb(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
