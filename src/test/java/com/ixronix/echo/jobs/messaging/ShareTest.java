package com.ixronix.echo.jobs.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.push.leancloud.PushRouter;
import com.ixronix.echo.share.LuckyMusicShareActivity;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.proxy.share.LuckyMusicInviteProxy;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sharing through the share sheet; the share SDK stand-in reports every share as cancelled. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * The channel page's share button opens the share sheet; WeChat hands the channel's
     * card to the share SDK, and a cancelled share is not recorded on the server.
     */
    @Test
    public void channelShareToWechatCancelled() throws Exception {
        standIns.answer("/channel/info", "messaging/channel-info.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        // An empty link with type 2 and id "7" routes to the channel page for channel 7, whose
        // details come from the canned /channel/info answer.
        PushRouter.handlePush("", 2, "7", null);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoChannelDetailsActivity);
        a.findViewById(R.id.share_ib).performClick();
        runner.follow(2);
        // The sheet is a support fragment, so it is found through the support fragment manager
        // under the tag the page gives it; the plain fragment manager would not hold it.
        Fragment sheet = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("ChannelShareDialog");
        assertNotNull("no share sheet", sheet);
        View wechat = item(sheet.getView(), a.getString(R.string.common_wechat));
        assertNotNull("no WeChat item", wechat);
        wechat.performClick();
        runner.follow(2);
        ShareAction sent = ShareAction.last();
        assertEquals(SHARE_MEDIA.WEIXIN, sent.getPlatform());
        assertEquals("Late Jazz", ((UMWeb) sent.getMedia()).getTitle());
        // The share comes back cancelled, so no POST to /user/share may have been made; the list
        // is printed on failure.
        assertTrue(standIns.api.posted("/user/share").toString(), standIns.api.posted("/user/share").isEmpty());
    }

    /** The channel share sheet's Cancel shows its word with a size, and a tap closes the sheet. */
    @Test
    public void channelShareSheetCancelCloses() throws Exception {
        standIns.answer("/channel/info", "messaging/channel-info.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        PushRouter.handlePush("", 2, "7", null);
        Activity a = runner.follow(10);
        a.findViewById(R.id.share_ib).performClick();
        runner.follow(2);
        FragmentManager fm = ((FragmentActivity) a).getSupportFragmentManager();
        Fragment sheet = fm.findFragmentByTag("ChannelShareDialog");
        assertNotNull("no share sheet", sheet);
        View cancel = sheet.getView().findViewById(R.id.v_cancel);
        assertEquals(a.getString(R.string.cancel), ((TextView) cancel).getText().toString());
        Views.tap(cancel);
        runner.follow(2);
        // A dismissed sheet is removed from the fragment manager, so a null lookup by the same tag
        // means the tap closed it.
        assertNull("sheet still open", fm.findFragmentByTag("ChannelShareDialog"));
    }

    /**
     * The Lucky Music plugin's invite (through the app's LuckyMusicInviteProxy) opens the
     * invite share page, whose sheet shows the invite count /common/get-share-info gives.
     */
    @Test
    public void luckyMusicInviteShowsShareSheet() throws Exception {
        standIns.answer("/common/get-share-info", "messaging/lucky-share-info.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        // The proxy is the entry point the plugin calls; the test calls it directly, with no
        // plugin page opened first.
        LuckyMusicInviteProxy.get().shareDialog("120", "0x5a1f");
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof LuckyMusicShareActivity);
        Fragment sheet = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("showLuckyMusicShareDialog");
        assertNotNull("no share sheet", sheet);
        TextView count = sheet.getView().findViewById(R.id.invite_friend_count);
        // The canned lucky-share-info answer must give an invite count of 8 for the formatted
        // string to match exactly.
        assertEquals(a.getString(R.string.invite_friends_count, "8"), count.getText().toString());
        assertNotNull("no WeChat item", item(sheet.getView(), a.getString(R.string.common_wechat)));
    }

    /** The clickable share item whose label reads {@code label}. */
    private static View item(View v, String label) {
        // Children are searched before the group itself, so the deepest matching group wins over
        // an outer wrapper that also qualifies.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = item(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
            // Only a ViewGroup can match; it needs click listeners, a tag under R.id.data and a
            // descendant whose text equals the label. A bare clickable TextView is never returned.
            if (v.hasOnClickListeners() && v.getTag(R.id.data) != null && hasText(v, label)) {
                return v;
            }
        }
        return null;
    }

    private static boolean hasText(View v, String label) {
        if (v instanceof TextView) {
            // contentEquals compares the characters of any CharSequence, so spanned text matches;
            // there is no trimming or case folding.
            return label.contentEquals(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }
}
