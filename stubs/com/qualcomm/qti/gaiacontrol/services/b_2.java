/*
 * Stand-in for the Bluetooth service interface of Qualcomm's GAIA Control code
 * (com.qualcomm.qti.gaiacontrol.services), which no registry serves; the app refers to it only by
 * its ProGuard name b_2. What the MusicLens screens ask of the service bound to the earphones.
 */
package com.qualcomm.qti.gaiacontrol.services;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import java.io.File;

public interface b_2 {
    /** Adds a handler that gets the service's messages (connection, GAIA packets, upgrade). */
    void a(Handler handler);

    /** Removes a handler added with a(Handler). */
    void b(Handler handler);

    /** The connected device, or null. */
    BluetoothDevice g();

    /** Connects to the device with this Bluetooth address; false when the attempt can't start. */
    boolean a(String address);

    /** Sends a framed GAIA packet to the device; false when it wasn't sent. */
    boolean b(byte[] packet);

    /** Starts a firmware upgrade with this file. */
    void a(File file);

    /** True while an upgrade runs. */
    boolean l();

    /** Aborts the running upgrade. */
    void k();

    /** Answers a confirmation the upgrade asked for (accept or not). */
    void a(int confirmation, boolean accept);
}
