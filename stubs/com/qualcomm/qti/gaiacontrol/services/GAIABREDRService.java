/*
 * Stand-in for com.qualcomm.qti.gaiacontrol.services.GAIABREDRService of Qualcomm's GAIA Control
 * code, which no registry serves: the service that holds the GAIA link to a device over Bluetooth
 * BR/EDR. Its binder (ProGuard name a_2) hands out the service (b_2). The stand-in has no GAIA
 * link: a connect attempt reports "disconnected" to the handlers and returns false, packets are not
 * sent, and an upgrade reports "board not ready". It keeps the handlers and sends its messages to
 * them: what 0 = connection state (obj: 0 disconnected), what 7 = upgrade message (arg1 3 = error,
 * obj: UpgradeError).
 */
package com.qualcomm.qti.gaiacontrol.services;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.qualcomm.qti.libraries.vmupgrade.UpgradeError;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GAIABREDRService extends Service implements b_2 {
    public static final int MESSAGE_CONNECTION_STATE = 0;
    public static final int MESSAGE_UPGRADE = 7;
    public static final int STATE_DISCONNECTED = 0;
    public static final int UPGRADE_ERROR = 3;

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final a_2 binder = new a_2();

    /** The local binder: a() is the service. */
    public class a_2 extends Binder {
        public b_2 a() {
            return GAIABREDRService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void a(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    @Override
    public void b(Handler handler) {
        handlers.remove(handler);
    }

    @Override
    public BluetoothDevice g() {
        return null;
    }

    @Override
    public boolean a(String address) {
        send(MESSAGE_CONNECTION_STATE, 0, STATE_DISCONNECTED);
        return false;
    }

    @Override
    public boolean b(byte[] packet) {
        return false;
    }

    @Override
    public void a(File file) {
        send(MESSAGE_UPGRADE, UPGRADE_ERROR, new UpgradeError(UpgradeError.BOARD_NOT_READY));
    }

    @Override
    public boolean l() {
        return false;
    }

    @Override
    public void k() {
    }

    @Override
    public void a(int confirmation, boolean accept) {
    }

    private void send(int what, int arg1, Object obj) {
        for (Handler handler : handlers) {
            Message message = handler.obtainMessage(what, obj);
            message.arg1 = arg1;
            message.sendToTarget();
        }
    }
}
