package com.ixronix.echo.jobs.extras;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui2.mine.EchoCaptureActivity;
import com.ixronix.echo.ui2.musiclens.FirmwareUpgradeActivity;
import com.ixronix.echo.ui2.musiclens.MusicLensMainActivity;
import com.ixronix.echo.ui2.musiclens.MusicLensManager;
import com.ixronix.echo.ui2.musiclens.MusiclensActivateActivity;
import com.ixronix.echo.ui2.musiclens.MusiclensSettingActivity;
import com.ixronix.echo.ui2.musiclens.PowerDownTimeSelectActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.qualcomm.qti.gaiacontrol.services.GAIABREDRService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

/** The MusicLens activation and settings pages, reached by the app's route URLs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class MusicLensPagesTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** The Me tab's MusicLens row of connected earphones the server knows as unbound opens the activate page; its button opens the QR scanner. */
    @Test
    public void meRowOfUnboundEarphonesOpensActivate() throws Exception {
        standIns.api.put("/index/check-glass-bind", "{\"status\":200,\"result\":0}");
        AppRunner runner = headsetConnected();
        // The app's process may know these earphones as bound from an earlier test.
        MusicLensManager.INSTANCE.markUnbound("00:11:22:33:44:55");
        Activity a = meRow(runner);
        assertTrue("front: " + a, a instanceof MusiclensActivateActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Activate"));
        Views.tap(a.findViewById(R.id.v_activate));
        a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoCaptureActivity);
    }

    /** The phone's Bluetooth is on and the earphones are paired and connected as its headset. */
    private static AppRunner headsetConnected() {
        AppRunner runner = new AppRunner();
        Shadows.shadowOf(runner.app()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_CONNECT);
        connect(BluetoothAdapter.getDefaultAdapter());
        // The phone has one adapter for the app's process; the app's MusicLensManager took it when
        // an earlier test first used it, so that one is set up as well.
        try {
            java.lang.reflect.Field f = MusicLensManager.class.getDeclaredField("adapter");
            f.setAccessible(true);
            connect((BluetoothAdapter) f.get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // As on a device, binding the GAIA service creates it and hands its binder to the page.
        Intent bind = new Intent(runner.app(), GAIABREDRService.class);
        Shadows.shadowOf(runner.app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(runner.app(), GAIABREDRService.class),
                Robolectric.setupService(GAIABREDRService.class).onBind(bind));
        runner.startApp();
        return runner;
    }

    /** Signs in, opens the Me tab and clicks its MusicLens row; returns the page that opens. */
    private static Activity meRow(AppRunner runner) throws Exception {
        try {
            Activity main = SignIn.signIn(runner, standIns);
            main.findViewById(R.id.main_tab_feed_l).performClick();
            runner.follow(3);
            main.findViewById(R.id.l_musiclens).performClick();
            return runner.follow(10);
        } finally {
            SignIn.signOut();
        }
    }

    private static void connect(BluetoothAdapter adapter) {
        Shadows.shadowOf(adapter).setEnabled(true);
        BluetoothDevice paired = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        Shadows.shadowOf(paired).setName("echo MusicLens 2");
        Shadows.shadowOf(adapter).setBondedDevices(Collections.singleton(paired));
        Shadows.shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        BluetoothDevice remote = adapter.getRemoteDevice("00:11:22:33:44:55");
        Shadows.shadowOf(remote).setName("echo MusicLens 2");
        Shadows.shadowOf(remote).setConnected(true);
    }

    /**
     * The Me tab's MusicLens row of connected earphones that the server knows as bound opens
     * the MusicLens home, which shows the served coupon as a discount and the glass's picture.
     */
    @Test
    public void meRowOpensHomeWithCouponDiscount() throws Exception {
        standIns.api.put("/index/check-glass-bind", "{\"status\":200,\"result\":1}");
        // As in a new process: a coupon load an earlier test left in flight no longer blocks the page's own.
        com.ixronix.echo.manager.MusicLensCouponsManager.INSTANCE.clearData();
        standIns.answer("/user/music-lens-coupons", "extras/musiclens-coupons.json");
        standIns.answer("/index/get-glass-info", "extras/glass-info.json");
        AppRunner runner = headsetConnected();
        Activity a = meRow(runner);
        assertTrue("front: " + a, a instanceof MusicLensMainActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("My musiclens"));
        assertTrue(runner.texts().toString(), runner.texts().contains("8.0Discount"));
        assertTrue(a.findViewById(R.id.iv_glass).isShown());
    }

    /** The MusicLens home's settings row opens the settings page, which lists the earphones' settings; its auto-shutdown row opens the time picker. */
    @Test
    public void settingsOpenPowerDownTime() throws Exception {
        AppRunner runner = headsetConnected();
        Views.tap(runner.open("http://www.app-echo.com/musiclens/main").findViewById(R.id.l_setting));
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof MusiclensSettingActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Glass name"));
        assertTrue(runner.texts().toString(), runner.texts().contains("Auto shutdown"));
        android.widget.LinearLayout content = (android.widget.LinearLayout) a.findViewById(R.id.l_content);
        content.getChildAt(1).performClick();
        a = runner.follow(5);
        assertTrue("front: " + a, a instanceof PowerDownTimeSelectActivity);
    }

    /** The earphones' settings reply with auto shutdown after 90 minutes shows that time on the settings page. */
    @Test
    public void settingsShowEarphonesPowerDownTime() throws Exception {
        AppRunner runner = headsetConnected();
        Views.tap(runner.open("http://www.app-echo.com/musiclens/main").findViewById(R.id.l_setting));
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof MusiclensSettingActivity);
        // the acknowledgement of the settings request (775) from the link: status 0, auto shutdown
        // on (byte 4), its time 90 in bytes 5 and 6
        ((MusiclensSettingActivity) a).getMSettingManager().onDataReceived(new byte[]{(byte) 0xFF, 1, 0, 10,
                0, 10, (byte) 0x83, 7, 0, 1, 5, 0, 1, 0, 90, 0, 1, 1});
        runner.settle(300);
        assertTrue(runner.texts().toString(), runner.texts().contains(PowerDownTimeSelectActivity.Companion.formatDuration(90)));
    }

    /** The MusicLens home's more row opens the more page, whose product-info row opens the product info with the served glass's name and date. */
    @Test
    public void moreOpensProductInfo() throws Exception {
        standIns.answer("/user/music-lens-coupons", "extras/musiclens-coupons.json");
        standIns.answer("/index/get-glass-info", "extras/glass-info.json");
        AppRunner runner = headsetConnected();
        standIns.answer("/system/echo-version", "extras/echo-version.json");
        Views.tap(runner.open("http://www.app-echo.com/musiclens/main").findViewById(R.id.l_more));
        runner.follow(5);
        assertTrue(runner.texts().toString(), runner.texts().contains("Ml product info"));
        View row = withText(runner.front().getWindow().getDecorView(), "Ml product info");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        runner.follow(5);
        assertTrue(runner.texts().toString(), runner.texts().contains("echo MusicLens 2"));
        assertTrue(runner.texts().toString(), runner.texts().contains("2026-11-02"));
    }

    /**
     * The firmware upgrade page (the route of the product info's update button and the
     * home's update dialog) downloads the served firmware file of the server's glass version.
     */
    @Test
    public void firmwareUpgradeDownloadsServedFirmware() throws Exception {
        standIns.answer("/user/music-lens-coupons", "extras/musiclens-coupons.json");
        standIns.answer("/index/get-glass-info", "extras/glass-info.json");
        standIns.api.put("/files/ml-1.0.4.bin", "ML-FIRMWARE-1.0.4");
        standIns.api.put("/system/echo-version", "{\"status\":200,\"result\":{\"glass_download_url\":\""
                + standIns.api.baseUrl() + "files/ml-1.0.4.bin\",\"glass_versions\":\"1.0.4\","
                + "\"glass_updesp\":\"Longer battery life\",\"versions\":0,\"force\":0}}");
        com.ixronix.echo.ui2.musiclens.FirmwareManager.INSTANCE.clearData();
        AppRunner runner = headsetConnected();
        // The update button and dialog appear only once the earphones report an older firmware
        // over GAIA, which the GAIA stand-in has no link for: the page opens by their route.
        Activity a = runner.open("http://www.app-echo.com/musiclens/firmware/update");
        assertTrue("front: " + a, a instanceof FirmwareUpgradeActivity);
        java.io.File bin = new java.io.File(com.ixronix.android.utils.FilePathManager.getFilepath() + "/firmware/1.0.4");
        assertTrue(bin.getPath(), bin.exists());
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
