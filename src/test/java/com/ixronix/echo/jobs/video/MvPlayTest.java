/*
 * Drives the MV page and the picture viewer from their entry points: a direct open, a type-MV
 * banner click, a tap on an MV card's title, and the router's picture route. Each test starts the
 * app with its own AppRunner and uses runner.follow to reach the activity now in front. The
 * class-wide StandIns serves the MV info answer that the page's player fragment loads. Playback is
 * checked through EchoLiveVideoPlayFragment's data adapter, whose current media carries the served
 * MV. The player helper finds that fragment, and the first test repeats the same search inline.
 */
package com.ixronix.echo.jobs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.common.router.EchoRouter;
import com.ixronix.android.app.IContext;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui2.EchoPictureActivity;
import com.ixronix.echo.ui2.EchoPictureFragment;
import com.ixronix.echo.ui2.live.fullscreen.EchoLiveVideoPlayFragment;
import com.ixronix.echo.ui2.live.trailer.MvHolder;
import com.ixronix.echo.ui2.mv.EchoMvPlayActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Play an MV and picture viewer. The video engine can't run here; the page opens with its data. */
@RunWith(RobolectricTestRunner.class)
public class MvPlayTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * MvHolder opens the MV page with the MV's id; the page plays the MV the server describes and
     * shows its title.
     */
    @Test
    public void mvPageLoadsServedMv() throws Exception {
        // The answer has to be registered before the page opens, because the page asks for the MV
        // as soon as it starts.
        standIns.answer("/echofamous/music-video/info", "video/mv-info.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        MMv mv = new MMv();
        // Only the id is set, so the name checked below can come only from the served answer.
        mv.setId("44");
        EchoMvPlayActivity.open(main, mv);
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoMvPlayActivity);
        EchoLiveVideoPlayFragment player = null;
        // If more than one player fragment were attached, this loop keeps the last one, while the
        // player helper returns the first.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof EchoLiveVideoPlayFragment) {
                player = (EchoLiveVideoPlayFragment) f;
            }
        }
        assertTrue("no player fragment", player != null);
        // getCurrentMedia is typed as LiveContent, so the instanceof check guards the cast in the
        // next assertion.
        LiveContent playing = player.getLiveShopDataAdapter().getCurrentMedia();
        assertTrue("playing: " + playing, playing instanceof MMv);
        assertEquals("Midnight Train MV", ((MMv) playing).getName());
        // on a mobile network the page asks first; going on plays the MV under its controller,
        // whose bars a tap on the video shows with the MV's title
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        // getLatestDialog returns the most recently shown dialog, so this step relies on the
        // network prompt being the last dialog opened.
        assertTrue("no network dialog", ask instanceof AlertDialog && ask.isShowing());
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.settle(300);
        View controller = a.findViewById(R.id.controller_l_mv);
        long t = SystemClock.uptimeMillis();
        // A DOWN and then an UP at the same point, 50 ms apart and sharing the down time t, form a
        // single tap at (100, 100) on the controller.
        controller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        controller.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        runner.settle(600);
        assertTrue(runner.texts().toString(), Views.findShownText(a.getWindow().getDecorView(), "Midnight Train MV") != null);
    }

    /**
     * A banner of type MV (EchoBannerAdapter, the caller of the left-out second MV page, now
     * pointed at this one) opens the MV page with the MV the server describes.
     */
    @Test
    public void mvBannerOpensServedMv() throws Exception {
        standIns.answer("/echofamous/music-video/info", "video/mv-info.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        com.ixronix.echo.data.model2.news.Banner banner = new com.ixronix.echo.data.model2.news.Banner();
        // Only the type and banner.mv are filled in, and handleBannerClick returning true is
        // asserted as the banner having been handled.
        banner.setType(com.ixronix.echo.data.model2.news.Banner.type_mv);
        banner.mv = new MMv();
        banner.mv.setId("44");
        assertTrue(com.ixronix.echo.ui.adapter.EchoBannerAdapter.handleBannerClick(main, banner));
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoMvPlayActivity);
        // The player helper throws an AssertionError when the fragment is missing, so this line
        // fails with "no player fragment" rather than a NullPointerException.
        assertEquals("Midnight Train MV", ((MMv) player(a).getLiveShopDataAdapter().getCurrentMedia()).getName());
    }

    /** Tapping an MV card's title opens the MV page. */
    @Test
    public void mvCardTitleOpensMvPage() throws Exception {
        standIns.answer("/echofamous/music-video/info", "video/mv-info.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        // The holder is built outside any list: it is inflated against the activity's content
        // view, given the activity through onAttach, and bound with setData. Its item view is then
        // added to the window so the tap below lands on a shown view.
        MvHolder holder = new MvHolder(content, R.layout.item_mv_pic);
        holder.onAttach((IContext) main);
        MMv mv = new MMv();
        mv.setId("44");
        // The name gives the card a title to show; the MV page itself still loads the served
        // answer.
        mv.setName("Midnight Train MV");
        holder.setData(mv);
        content.addView(holder.itemView);
        runner.settle(300);
        Views.tap(holder.itemView.findViewById(R.id.mvname));
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoMvPlayActivity);
    }

    /**
     * Returns the first EchoLiveVideoPlayFragment among the activity's support fragments, so the
     * activity must be a FragmentActivity for the cast to hold.
     */
    private static EchoLiveVideoPlayFragment player(Activity a) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof EchoLiveVideoPlayFragment) {
                return (EchoLiveVideoPlayFragment) f;
            }
        }
        throw new AssertionError("no player fragment");
    }

    /** EchoRouter.openPictureView goes through the /go/to/picture_view route to the viewer. */
    @Test
    public void pictureRouteOpensViewer() {
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        // The url is never loaded. It is only carried through the route and compared with the
        // fragment's EXTRA_DATA argument.
        String url = "http://127.0.0.1:1/a.jpg";
        EchoRouter.openPictureView((IContext) main, url);
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoPictureActivity);
        String shown = null;
        // If no EchoPictureFragment is attached, shown stays null and the assertEquals below
        // fails.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof EchoPictureFragment) {
                shown = f.getArguments().getString("EXTRA_DATA");
            }
        }
        assertEquals(url, shown);
    }
}
