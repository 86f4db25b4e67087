package com.ixronix.echo.jobs.p18;

import static org.junit.Assert.assertEquals;

import com.ixronix.echo.comm.ThirdPartMusicProvider;
import com.ixronix.echo.data.model2.ThirdPartMusic;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * P18.5/P18.2: third-party music search. The app sets up the music client at start
 * (AppInitializer.initMusicSdk); its search pages (whose tab is switched off in this build) call
 * ThirdPartMusicProvider.searchThirdPartMusic, which goes through the music SDK's search manager
 * to the open API (the stand-in here) and turns the songs found into the app's items.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartMusicTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    @Test
    public void searchGoesThroughMusicSdkAndListsSongs() throws Exception {
        standIns.answer("/rest/3.0/music/search/merge", "p18/search-merge.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        List<ThirdPartMusic> found = new ArrayList<>();
        ThirdPartMusicProvider.searchThirdPartMusic("rain", 0, 10).subscribe(found::addAll);
        for (int i = 0; i < 30 && found.isEmpty(); i++) {
            runner.settle(100);
        }
        assertEquals(2, found.size());
        assertEquals("Rain Letters", found.get(0).getTitle());
        assertEquals("After the Rain", found.get(1).getTitle());
    }
}
