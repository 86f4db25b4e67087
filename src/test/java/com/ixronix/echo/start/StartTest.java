package com.ixronix.echo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoApplication;
import com.ixronix.echo.ui.index.EchoMainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The app starts as Android starts it and reaches the main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Static class rule, so the servers' system properties are set before the sandbox creates the
     * Application.
     */
    @ClassRule
    public static final StandIns standIns = new StandIns();

    @Test
    public void launcherLeadsToMainScreenWithTabs() {
        AppRunner runner = new AppRunner();
        assertTrue(runner.app() instanceof EchoApplication);
        Activity a = runner.startApp();
        assertTrue("front: " + a, a instanceof EchoMainActivity);
        // The tab row is found as the parent of one known tab, so the count includes that tab and
        // its siblings.
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.main_tab_sound_l).getParent();
        assertEquals(4, tabs.getChildCount());
        assertTrue(!standIns.api.posted("/player/tab-mark").isEmpty());
    }

    /** Every class the manifest names (components and the router's meta-data) is built. */
    @Test
    public void manifestNamesOnlyBuiltClasses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo p = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS
                        | PackageManager.GET_PROVIDERS);
        List<String> names = new ArrayList<>(app.getPackageManager().getApplicationInfo(
                app.getPackageName(), PackageManager.GET_META_DATA).metaData.keySet());
        for (ComponentInfo[] group : new ComponentInfo[][] {p.activities, p.services, p.receivers, p.providers}) {
            // PackageInfo leaves a kind with no declared components null, so an empty array stands
            // in.
            for (ComponentInfo c : group == null ? new ComponentInfo[0] : group) {
                names.add(c.name);
            }
        }
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            try {
                // Passing false skips static initialisers, so only whether the class exists is
                // tested.
                Class.forName(name, false, getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                missing.add(name);
            }
        }
        // Keeps an almost empty name list from passing the missing-class check with nothing
        // checked.
        assertTrue(names.size() > 100);
        assertEquals(new ArrayList<String>(), missing);
    }
}
