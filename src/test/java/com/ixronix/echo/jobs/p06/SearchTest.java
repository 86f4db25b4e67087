package com.ixronix.echo.jobs.p06;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixronix.android.app.IContext;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.search.SearchAllActivity;
import com.ixronix.echo.ui.search.v5_9_1.SearchActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P06: search, reached from the main screen the way the user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** P06.2: search everything: a keyword shows the ensemble results. */
    @Test
    public void searchAllShowsEnsembleResults() throws Exception {
        standIns.answer("/search/ensemble", "p06/search-ensemble.json");
        standIns.answer("/search/kuyin-ring", "p06/kuyin-ring.json");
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
        runner.follow(5);
        assertTrue(runner.texts().toString(), runner.texts().contains("Rain on the Roof"));
    }

    /** P06.1: the search with result tabs (/go/to/search, as the fans-group list opens it): a keyword fills the sound tab. */
    @Test
    public void routeSearchShowsSoundTab() throws Exception {
        standIns.answer("/search/sound", "p06/search-sound.json");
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
}
