package com.ixronix.echo.jobs.p15;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.musiclens.ConnectedFailActivity;
import com.ixronix.echo.ui2.musiclens.MusicLensDiscoveryActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** P15: the MusicLens pages, reached by the app's route URLs. */
@RunWith(RobolectricTestRunner.class)
public class MusicLensTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** The phone's Bluetooth is on and the app holds its Bluetooth permissions, as on a device. */
    private static AppRunner bluetoothOn() {
        AppRunner runner = new AppRunner();
        Shadows.shadowOf(runner.app()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        runner.startApp();
        return runner;
    }

    @Test
    public void discoveryOpensByRoute() throws Exception {
        AppRunner runner = bluetoothOn();
        Activity a = runner.open("http://www.app-echo.com/musiclens/discovery");
        System.out.println("TEXTS " + a + " " + runner.texts());
        assertTrue("front: " + a, a instanceof MusicLensDiscoveryActivity);
    }

    @Test
    public void connectedFailOpensByRoute() throws Exception {
        AppRunner runner = bluetoothOn();
        Activity a = runner.open("http://www.app-echo.com/musiclens/fail");
        System.out.println("TEXTS " + a + " " + runner.texts());
        assertTrue("front: " + a, a instanceof ConnectedFailActivity);
    }
}
