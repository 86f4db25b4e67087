package com.ixronix.echo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoApplication;
import com.ixronix.echo.ui.index.EchoMainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts as Android starts it and reaches the main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    @Test
    public void launcherLeadsToMainScreenWithTabs() {
        AppRunner runner = new AppRunner();
        assertTrue(runner.app() instanceof EchoApplication);
        Activity a = runner.startApp();
        assertTrue("front: " + a, a instanceof EchoMainActivity);
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.main_tab_sound_l).getParent();
        assertEquals(4, tabs.getChildCount());
        assertTrue(!standIns.api.posted("/player/tab-mark").isEmpty());
    }
}
