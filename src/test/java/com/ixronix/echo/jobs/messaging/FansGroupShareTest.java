/*
 * Signs in and routes a push so that the channel details page comes to the front, then opens its
 * share sheet by the tag "ChannelShareDialog". In the sheet's views it finds the fans group item
 * through the recursive item and hasText helpers and clicks it. The test expects the fans group
 * picker to list a joined group. Sign-out runs after each test.
 */
package com.ixronix.echo.jobs.messaging;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.push.leancloud.PushRouter;
import com.ixronix.echo.share.SelectFansGroupActivity;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sharing to a fans group, from the share sheet's fans group item. */
@RunWith(RobolectricTestRunner.class)
public class FansGroupShareTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * Sign-out runs after every test, including failed ones, so no signed-in state carries over.
     */
    @After
    public void signOut() {
        SignIn.signOut();
    }

    /**
     * A signed-in user's fans group item on the channel's share sheet opens the chat picker,
     * listing the joined groups /group/exploration gives.
     */
    @Test
    public void shareSheetOpensFansGroupPicker() throws Exception {
        standIns.answer("/channel/info", "messaging/channel-info.json");
        standIns.answer("/group/exploration", "messaging/group-exploration.json");
        standIns.answer("/friends/my-friend", "messaging/my-friends.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        // The test expects this push to bring the channel details page to the front.
        PushRouter.handlePush("", 2, "7", null);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoChannelDetailsActivity);
        a.findViewById(R.id.share_ib).performClick();
        runner.follow(2);
        Fragment sheet = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("ChannelShareDialog");
        assertNotNull("no share sheet", sheet);
        // The share item is found by its localized label, not by its position in the sheet.
        View group = item(sheet.getView(), a.getString(R.string.echo_fans_group));
        assertNotNull("no fans group item", group);
        group.performClick();
        Activity picker = runner.follow(10);
        assertTrue("front: " + picker, picker instanceof SelectFansGroupActivity);
        // "Night Owls Club" must appear among the picker's texts.
        assertTrue(runner.texts().toString(), runner.texts().contains("Night Owls Club"));
    }

    /** The clickable share item whose label reads {@code label}. */
    private static View item(View v, String label) {
        // Children are searched before the parent, so the deepest matching view wins. A view that
        // is not a ViewGroup is never returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = item(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
            // A group qualifies only if it has a click listener, a tag under R.id.data, and the
            // label somewhere below it.
            if (v.hasOnClickListeners() && v.getTag(R.id.data) != null && hasText(v, label)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Searches recursively for any TextView at or below v whose text equals the label exactly.
     */
    private static boolean hasText(View v, String label) {
        if (v instanceof TextView) {
            // contentEquals compares character content, so styled or spanned text still matches a
            // plain String.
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
