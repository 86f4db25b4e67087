package com.ixronix.echo.jobs.p13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.mine.EchoCaptureActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * P13.6: the scan page (route /scan). The camera can't run under Robolectric. Decoding a real QR
 * picture needs native graphics, whose BitmapFactory needs the test JVM to open java.io
 * (--add-opens java.base/java.io=ALL-UNNAMED), which the runs don't give yet; so the album path is
 * tested with a file that is no picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    /** The route opens the scan page; a picked file that is no picture says the scan failed and sends nothing. */
    @Test
    public void scanPageOpensAndRejectsUnreadablePicture() throws Exception {
        runner.startApp();
        Activity c = runner.open("http://www.app-echo.com/scan");
        assertTrue("front: " + c, c instanceof EchoCaptureActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Menu ar"));

        File notPicture = File.createTempFile("qrcode", ".png");
        Files.write(notPicture.toPath(), "not an image".getBytes(StandardCharsets.UTF_8));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(notPicture.getAbsolutePath());
        // the album page's answer to the page's request 1384
        ((EchoCaptureActivity) c).onActivityResult(1384, Activity.RESULT_OK,
                new Intent().putExtra("image_path_list", picked));
        runner.follow(2);
        assertEquals("Scan failed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, standIns.api.posted("/user/user-scan-code").size());
        assertFalse(c.isFinishing());
    }
}
