package com.ixronix.echo.jobs.me;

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
import java.util.Collections;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.chenenyu.router.Router;
import com.ixronix.echo.utils.QrCodeUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * The scan page (route /scan). The camera can't run under Robolectric; a picture picked from
 * the album is decoded (native graphics: the test JVM opens java.io to them).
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

    /**
     * A caller that opens the scan route with a callback (as the device activation and the wallet
     * pages do) gets the text of the QR code in a picked picture; the page hands it back and closes.
     */
    @Test
    public void pickedQrPictureHandsItsTextBack() throws Exception {
        runner.startApp();
        String link = "http://www.app-echo.com/user?id=100234";
        List<Object> got = new ArrayList<>();
        Router.build("http://www.app-echo.com/scan").go(runner.front(), (request, response) -> got.addAll(response));
        Activity c = runner.follow(10);
        assertTrue("front: " + c, c instanceof EchoCaptureActivity);

        // the app's own QR bitmap (no quiet zone) on a white page, as a saved picture shows it
        Bitmap qr = QrCodeUtils.createQrBitmap(link, 240);
        Bitmap page = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(qr, 40, 40, null);
        File png = File.createTempFile("qrcode", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png.getAbsolutePath());
        ((EchoCaptureActivity) c).onActivityResult(1384, Activity.RESULT_OK,
                new Intent().putExtra("image_path_list", picked));
        runner.follow(2);
        assertEquals(Collections.<Object>singletonList(link), got);
        assertTrue(c.isFinishing());
        assertEquals(link, shadowOf(c).getResultIntent().getStringExtra("EXTRA_STRING"));
        assertEquals(0, standIns.api.posted("/user/user-scan-code").size());
    }
}
