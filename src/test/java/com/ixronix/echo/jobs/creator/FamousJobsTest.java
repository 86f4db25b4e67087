package com.ixronix.echo.jobs.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;

import com.ixronix.android.app.IContext;
import com.google.gson.Gson;
import com.ixronix.echo.data.model2.famous.MFamousType;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui2.user.MusicianInfoActivity;
import com.ixronix.echo.ui2.celebrity.CelebrityNavigator;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui2.famous.tab.EchoFamousFragment;
import com.ixronix.echo.ui2.famous.tab.EchoFamousListActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Famous people and musician jobs, reached from the running app. */
@RunWith(RobolectricTestRunner.class)
public class FamousJobsTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** Famous people of one type are listed from /echofamous/user/list-by-type. */
    @Test
    public void famousListByTypeShowsServedUsers() throws Exception {
        standIns.answer("/echofamous/user/list-by-type", "creator/famous-list-by-type.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        MFamousType type = new MFamousType(3);
        type.setFamous_type_title("Singers");
        EchoFamousListActivity.open((IContext) main, type);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoFamousListActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Lin Qiao"));
        assertEquals(2, items(a));
    }

    /**
     * The famous people page (opened as the categories' "all" link opens it) lists the
     * served stars and type groups; its rows are bound through the adapter's bind call.
     */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void famousPageListsServedGroups() throws Exception {
        standIns.answer("/echofamous/music-video/users6", "creator/famous-tab.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        EchoFragmentContainerActivity.open(main, EchoFamousFragment.class);
        runner.follow(10);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Lin Qiao", "Singers", "Ye Lan")));
    }

    /** A musician account opens the musician page, which shows the served profile. */
    @Test
    public void musicianPageShowsServedProfile() throws Exception {
        standIns.answer("/user/info", "creator/user-info-musician.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        MAccount account = new Gson().fromJson("{\"id\":\"501\",\"is_musician\":1}", MAccount.class);
        EchoUserinfoActivity.open(main, account);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof MusicianInfoActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Lin Qiao"));
        assertTrue(texts.toString(), texts.contains("Hangzhou"));
    }

    /** The musician's hot sounds page lists the sounds served by /user/sound, each row laid out. */
    @Test
    public void musicianHotSoundsListsServedSounds() throws Exception {
        standIns.answer("/user/sound", "creator/user-sound.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        CelebrityNavigator.openHotSounds(main, "501");
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoFragmentContainerActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Platform Four"));
        IRecyclerView list = Views.first(a.getWindow().getDecorView(), IRecyclerView.class);
        assertEquals(2, list.getHeaderAdapter().getAdapter().getItemCount());
        Views.assertRowLaidOut(a.getWindow().getDecorView(), "Last Ferry");
    }

    /** The item count of the first list view's own adapter (headers and footers not counted). */
    static int items(Activity a) {
        android.widget.Adapter ad = list(a).getAdapter();
        if (ad instanceof HeaderViewListAdapter) {
            ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
        }
        return ad.getCount();
    }

    /** The first list view of the activity's window. */
    static AbsListView list(Activity a) {
        return Views.first(a.getWindow().getDecorView(), AbsListView.class);
    }
}
