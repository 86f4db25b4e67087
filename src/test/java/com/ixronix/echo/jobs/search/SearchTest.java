package com.ixronix.echo.jobs.search;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.support.design.widget.TabLayout;
import com.ixronix.echo.base.EchoFragmentContainerActivity;

import com.ixronix.android.app.IContext;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.push.leancloud.PushRouter;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.ui.search.EchoPickSoundActivity;
import com.ixronix.echo.ui2.feed.PublishFeedActivity;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.search.SearchAllActivity;
import com.ixronix.echo.ui.search.v5_9_1.SearchActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search, reached from the main screen the way the user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** Search everything: a keyword shows the ensemble results. */
    @Test
    public void searchAllShowsEnsembleResults() throws Exception {
        standIns.answer("/search/ensemble", "search/search-ensemble.json");
        standIns.answer("/search/kuyin-ring", "search/kuyin-ring.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        // The music tab's toolbar icon calls this; the main screen's music tab is built without a
        // toolbar, so the test makes the same call from the front activity.
        SearchAllActivity.open(main, null);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof SearchAllActivity);
        EditText box = (EditText) a.findViewById(R.id.et_search);
        box.setText("rain");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the answer comes on the HTTP client's own thread, which a busy machine may run late
        for (int i = 0; i < 10 && !runner.texts().contains("Rain on the Roof"); i++) {
            runner.follow(1);
        }
        assertTrue(runner.texts().toString(), runner.texts().contains("Rain on the Roof"));
    }

    /** The search with result tabs (/go/to/search, as the fans-group list opens it): a keyword fills the sound tab. */
    @Test
    public void routeSearchShowsSoundTab() throws Exception {
        standIns.answer("/search/sound", "search/search-sound.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        EchoRouter.openSearch((IContext) main, "all", false);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof SearchActivity);
        EditText box = (EditText) a.findViewById(R.id.search_tv);
        box.setText("rain");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        runner.follow(5);
        assertTrue(runner.texts().toString(), runner.texts().contains("Evening Rain"));
    }

    /**
     * The result page in the fragment container: on the search's "other" tab, the topics
     * section header opens the topic results as a page of their own.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1800dp")
    public void topicHeaderOpensResultPage() throws Exception {
        standIns.answer("/search/other", "search/search-other.json");
        standIns.answer("/search/topic", "search/search-topic.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        EchoRouter.openSearch((IContext) main, "all", false);
        Activity a = runner.follow(10);
        EditText box = (EditText) a.findViewById(R.id.search_tv);
        box.setText("rain");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        runner.follow(3);
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tab_layout);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        runner.follow(3);
        View header = null;
        for (View v : views(a.getWindow().getDecorView())) {
            if (v.getId() == R.id.left_tv && a.getString(R.string.search_topic_label).contentEquals(((TextView) v).getText())) {
                header = v;
            }
        }
        assertTrue(runner.texts().toString(), header != null);
        ((View) header.getParent()).findViewById(R.id.right_tv).performClick();
        Activity page = runner.follow(5);
        assertTrue("front: " + page, page instanceof EchoFragmentContainerActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Rain Walk Mixes"));
    }

    private static java.util.List<View> views(View v) {
        java.util.List<View> out = new java.util.ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Pick a sound to attach: a signed-in user shares a channel to the feed, and the feed
     * editor's add-sound button opens the picker listing the user's liked sounds; its search finds
     * other sounds.
     */
    @Test
    public void feedEditorPicksFromLikedSounds() throws Exception {
        standIns.answer("/channel/info", "messaging/channel-info.json");
        standIns.answer("/player/likes", "search/player-likes.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        try {
            SignIn.signIn(runner, standIns);
            PushRouter.handlePush("", 2, "7", null);
            Activity channel = runner.follow(10);
            assertTrue("front: " + channel, channel instanceof EchoChannelDetailsActivity);
            channel.findViewById(R.id.share_ib).performClick();
            runner.follow(2);
            Fragment sheet = ((FragmentActivity) channel).getSupportFragmentManager().findFragmentByTag("ChannelShareDialog");
            item(sheet.getView(), channel.getString(R.string.share_to_echo_feed)).performClick();
            Activity editor = runner.follow(5);
            assertTrue("front: " + editor, editor instanceof PublishFeedActivity);
            editor.findViewById(R.id.btn_add_sound).performClick();
            Activity a = runner.follow(5);
            assertTrue("front: " + a, a instanceof EchoPickSoundActivity);
            assertTrue(runner.texts().toString(), runner.texts().contains("Harbour Lights"));
            // a keyword in the picker's search bar lists the sounds /search/sound finds
            standIns.answer("/search/sound", "search/pick-search-sound.json");
            EditText box = (EditText) a.findViewById(R.id.et_search);
            box.setText("rain");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            runner.follow(3);
            assertTrue(runner.texts().toString(), runner.texts().contains("Rain Over the Harbour"));
        } finally {
            SignIn.signOut();
        }
    }

    /** The clickable item of a sheet whose label reads {@code label}. */
    private static View item(View v, String label) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = item(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
            if (v.hasOnClickListeners() && hasText(v, label)) {
                return v;
            }
        }
        return null;
    }

    private static boolean hasText(View v, String label) {
        if (v instanceof TextView) {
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
