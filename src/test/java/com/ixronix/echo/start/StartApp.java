package com.ixronix.echo.start;

import android.app.Activity;
import android.os.Build;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command (mvn -q test -Pstart): starts the stand-in servers, then the app from
 * its launcher; optionally opens -Dopen=ACTIVITY_OR_ROUTE_URL from it; prints the screen and saves
 * a PNG of it. Not a test: its name keeps it out of a plain mvn test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    @Test
    public void start() throws Exception {
        String qualifiers = System.getProperty("qualifiers", "");
        if (!qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        AppRunner runner = new AppRunner();
        System.out.println("app: " + runner.app().getClass().getName() + " sdk=" + Build.VERSION.SDK_INT
                + " qualifiers=" + RuntimeEnvironment.getQualifiers());
        Activity a = runner.startApp();
        String open = System.getProperty("open", "");
        if (!open.isEmpty()) {
            a = runner.open(open);
        }
        System.out.println("opened: " + a.getClass().getName() + " title=\"" + a.getTitle() + "\"");
        for (String t : runner.texts()) {
            System.out.println("  " + t);
        }
        File png = runner.screenshot(new File("target/screenshots/" + a.getClass().getSimpleName() + ".png"));
        System.out.println("screenshot: " + png.getPath());
    }
}
