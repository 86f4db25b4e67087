package com.ixronix.echo.jobs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.R;

import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.ui2.live.EchoMoreGiftActivity;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui2.live.EchoLivePlayActivity;
import com.ixronix.echo.ui2.live.EchoLivePlayFragment;
import com.ixronix.echo.ui2.live.EchoMLiveDetailsActivity;
import com.ixronix.echo.ui2.live.EchoSoonStartListActivity;
import com.ixronix.echo.ui2.live.trailer.EchoTvActivity;
import com.garvobex.framwork.BaseFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


/** Watch a live: the stream can't play here; the page opens with the live the server describes. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** EchoLiveDetailsFragment opens the play page for a live; its header shows the served live. */
    @Test
    public void livePageShowsServedLive() throws Exception {
        standIns.answer("/echofamous/live/player-detail", "video/live-player-detail.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        MMv live = new MMv();
        live.setId("45");
        EchoLivePlayActivity.open(main, live);
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoLivePlayActivity);
        EchoLivePlayFragment page = null;
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof EchoLivePlayFragment) {
                page = (EchoLivePlayFragment) f;
            }
        }
        assertTrue("no live page", page != null);
        List<String> names = new ArrayList<>();
        collectNames(page.getView(), names);
        assertTrue(names.toString(), names.contains("Friday night live"));
    }

    /**
     * LiveingViewHolder opens a coming live's details from the live list it sits on (here the
     * upcoming-lives list): the details show the live the server describes (title, time, ticket
     * label) and a row for each user who joined it.
     */
    @Test
    public void liveDetailsShowServedLive() throws Exception {
        standIns.answer("/echofamous/live/detail", "video/live-detail.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        main.startActivity(new Intent(main, EchoSoonStartListActivity.class));
        Activity list = runner.follow(5);
        BaseFragment pane = pane(((FragmentActivity) list).getSupportFragmentManager().getFragments());
        MMv live = new MMv();
        live.setId("45");
        EchoMLiveDetailsActivity.open(pane, live);
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoMLiveDetailsActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Friday night live"));
        assertTrue(texts.toString(), texts.contains("Fri 20:00"));
        assertTrue(texts.toString(), texts.contains("Ticket: 10 coins"));
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.user_layout)).getChildCount());
        assertTrue(texts.toString(), texts.contains("Mei") && texts.contains("Ravi"));
    }

    /**
     * UserInfoGiftHolder (left out of the build) opens a user's gifts with the user under its key
     * "user": the list holds the gifts the server counts.
     */
    @Test
    public void moreGiftsListServedGifts() throws Exception {
        standIns.answer("/echofamous/user/gifts", "video/more-gifts.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        MAccount user = new MAccount();
        user.setId("77");
        main.startActivity(new Intent(main, EchoMoreGiftActivity.class).putExtra("user", user));
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoMoreGiftActivity);
        assertEquals(2, EchoTvTest.listItems(a));
    }

    /**
     * The TV page's live opens its gift panels by their taps: the gift icon under the portrait
     * player (LiveVerticalGiveGiftAndCommentFragment) and, with the phone turned, the gift icon
     * of the landscape live controller (LiveHorizontalGuestsAndGiftFragment). Each shows the
     * served gifts over the container its gift animations play in.
     */
    @Test
    public void giftPanelsShowServedGifts() throws Exception {
        standIns.answer("/echolive/live/home", "video/panel-live-home.json");
        standIns.answer("/echolive/gift/list", "video/panel-gift-list.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        for (String turn : new String[] {"", "+land"}) {
            if (!turn.isEmpty()) {
                RuntimeEnvironment.setQualifiers(turn);
            }
            EchoTvActivity.open((IContext) main, null);
            Activity a = runner.follow(5);
            // on a mobile network the player asks first; going on plays the live
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            runner.settle(300);
            if (!turn.isEmpty()) {
                // a tap on the video shows the landscape controller's bars
                View controller = a.findViewById(R.id.controller_l_live);
                long t = SystemClock.uptimeMillis();
                controller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
                controller.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
                runner.settle(600);
            }
            Views.tap(a.findViewById(turn.isEmpty() ? R.id.gift_iv : R.id.give_gift_iv));
            runner.follow(3);
            android.app.Dialog panel = ShadowDialog.getLatestDialog();
            assertTrue("no panel", panel != null && panel.isShowing());
            View root = panel.getWindow().getDecorView();
            assertTrue(Views.texts(root).toString(), Views.findShownText(root, "Paper Rose") != null
                    && Views.findShownText(root, "Tin Drum") != null);
            assertEquals(8, ((ViewGroup) root.findViewById(R.id.gift_gif_rl)).getChildCount());
            panel.dismiss();
            a.finish();
            runner.follow(2);
        }
    }

    /**
     * A tap on a gift of the portrait gift panel, with no live channel chosen (nothing sets one),
     * leaves the panel open instead of throwing on the channel id the log line reads.
     */
    @Test
    public void giftTapWithoutChannelKeepsPanel() throws Exception {
        standIns.answer("/echolive/live/home", "video/panel-live-home.json");
        standIns.answer("/echolive/gift/list", "video/panel-gift-list.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        EchoTvActivity.open((IContext) main, null);
        Activity a = runner.follow(5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.settle(300);
        Views.tap(a.findViewById(R.id.gift_iv));
        runner.follow(3);
        android.app.Dialog panel = ShadowDialog.getLatestDialog();
        View root = panel.getWindow().getDecorView();
        Views.click(root, "Paper Rose");
        runner.settle(300);
        assertTrue("panel closed", panel.isShowing());
    }

    /** The first page (of the app's fragment kind) the front screen holds. */
    private static BaseFragment pane(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof BaseFragment && f.isAdded()) {
                return (BaseFragment) f;
            }
            BaseFragment inner = f == null || !f.isAdded() ? null : pane(f.getChildFragmentManager().getFragments());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Texts of the views with id "name" (the header's and those of the pages the pager holds). */
    private static void collectNames(View v, List<String> out) {
        if (v.getId() == R.id.name && v instanceof TextView) {
            out.add(String.valueOf(((TextView) v).getText()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectNames(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
