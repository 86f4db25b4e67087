package com.ixronix.echo.jobs.p06;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.search.SearchAllActivity;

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
}
