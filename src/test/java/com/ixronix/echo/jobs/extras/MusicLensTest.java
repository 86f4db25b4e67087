package com.ixronix.echo.jobs.extras;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui2.musiclens.ConnectedFailActivity;
import com.ixronix.echo.ui2.musiclens.MusicLensDiscoveryActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

/**
 * The MusicLens pages, reached by the app's route URLs. The earphones are Robolectric's
 * Bluetooth: the phone's adapter is on and a paired device carries the earphones' name.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicLensTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** The phone's Bluetooth is on and the app holds its Bluetooth permissions, as on a device. */
    private static AppRunner bluetoothOn(String pairedName) {
        AppRunner runner = new AppRunner();
        Shadows.shadowOf(runner.app()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        BluetoothDevice paired = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        Shadows.shadowOf(paired).setName(pairedName);
        Shadows.shadowOf(adapter).setBondedDevices(Collections.singleton(paired));
        runner.startApp();
        return runner;
    }

    /** The discovery page lists the paired earphones, ready to connect. */
    @Test
    public void discoveryShowsPairedEarphones() throws Exception {
        AppRunner runner = bluetoothOn("echo MusicLens 2");
        Activity a = runner.open("http://www.app-echo.com/musiclens/discovery");
        assertTrue("front: " + a, a instanceof MusicLensDiscoveryActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("echo MusicLens 2"));
    }

    /** A paired device of another maker is not offered. */
    @Test
    public void discoveryIgnoresOtherDevices() throws Exception {
        AppRunner runner = bluetoothOn("Car Kit 7");
        Activity a = runner.open("http://www.app-echo.com/musiclens/discovery");
        assertTrue("front: " + a, a instanceof MusicLensDiscoveryActivity);
        assertTrue(runner.texts().toString(), !runner.texts().contains("Car Kit 7"));
    }

    /** The connection-failed page; its disconnect button leads back to discovery. */
    @Test
    public void connectedFailLeadsBackToDiscovery() throws Exception {
        AppRunner runner = bluetoothOn("echo MusicLens 2");
        Activity a = runner.open("http://www.app-echo.com/musiclens/fail");
        assertTrue("front: " + a, a instanceof ConnectedFailActivity);
        Views.tap(a.findViewById(R.id.v_disconnect));
        a = runner.follow(10);
        assertTrue("front: " + a, a instanceof MusicLensDiscoveryActivity);
    }
}
