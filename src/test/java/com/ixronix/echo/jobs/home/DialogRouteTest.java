/*
 * Starts the app and exercises three things it registers: the plugin dialog route, the shake debug
 * tool and the navigation handler. The first two open the empty page and are checked through what
 * their dialog shows: the prompt texts, or the server sheet rows against RetrofitApi's list. The
 * third is checked through the latest toast. Each test builds its own AppRunner and shares the
 * class rule.
 */
package com.ixronix.echo.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.shake.DebugTool;
import com.ixronix.echo.action.NavigationHandler;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.ActionSheetDialog;
import com.ixronix.echo.utils.EmptyActivity;
import com.ixronix.plugin.extension.PluginRouter;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The prompt dialog page plugins open through the dialog route; the debug server switch. */
@RunWith(RobolectricTestRunner.class)
public class DialogRouteTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** A plugin's prompt (type 3) opens the empty page with a prompt dialog showing its texts. */
    @Test
    public void pluginPromptShowsDialog() throws Exception {
        AppRunner runner = new AppRunner();
        Activity a = runner.startApp();
        // The route's query values carry the prompt; type 3 selects the prompt form, and its title
        // and message are asserted below.
        PluginRouter.Companion.build("http://www.app-echo.com/dialog")
                .with("type", "3")
                .with("title", "Withdraw coins")
                .with("message", "Move 20 coins to your wallet?")
                .with("confirmText", "Move")
                .with("cancelText", "Later")
                .go(a);
        // The route opens a new page, and follow's result is the front activity checked next.
        Activity page = runner.follow(10);
        assertTrue("front: " + page, page instanceof EmptyActivity);
        List<String> texts = new ArrayList<>();
        // A dialog's views live in its own window, not the page's, so each DialogFragment with a
        // created dialog is walked from its dialog's decor view.
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                collect(((DialogFragment) f).getDialog().getWindow().getDecorView(), texts);
            }
        }
        assertTrue(texts.toString(), texts.contains("Withdraw coins") && texts.contains("Move 20 coins to your wallet?"));
    }

    /**
     * The shake debug tool the app registers (ShakeServerSwitchAction, opened by the shake dialog)
     * opens the empty page with the server sheet: every API server, the one in use marked.
     */
    @Test
    public void debugToolShowsServerSwitch() throws Exception {
        AppRunner runner = new AppRunner();
        Activity a = runner.startApp();
        // Opens the debug tool the app registered at start, looked up through APPConfig by its
        // interface.
        APPConfig.getObject(DebugTool.class).open(a);
        Activity page = runner.follow(5);
        assertTrue("front: " + page, page instanceof EmptyActivity);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("sheet: " + d, d instanceof ActionSheetDialog && d.isShowing());
        android.widget.ListView list = Views.first(d.getWindow().getDecorView(), android.widget.ListView.class);
        assertTrue("no list", list != null);
        // The sheet has one row per configured server URL.
        assertEquals(RetrofitApi.serverUrls.size(), list.getAdapter().getCount());
        int current = RetrofitApi.getServerIndex(a);
        // The row at the current index reads as that server's URL prefixed by a check mark and a
        // space.
        assertEquals("\u2713 " + RetrofitApi.serverUrls.get(current), list.getAdapter().getItem(current));
    }

    /** The navigation handler the app registers at start shows a message it is given as a toast. */
    @Test
    public void navigationHandlerShowsToast() throws Exception {
        new AppRunner().startApp();
        // Called directly on the registered handler; no particular page needs to be in front.
        APPConfig.getObject(NavigationHandler.class).showToast("Saved to your list");
        assertEquals("Saved to your list", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first walk that adds the trimmed text of each visible TextView. A view that is not
     * VISIBLE ends the walk for its whole subtree. So a GONE or INVISIBLE container hides every
     * text inside it, even when those children are themselves visible.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
