package com.ixronix.echo.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receiver of battery changes, registered on context as soon as it is made (the last battery state
 * arrives at once); whoever makes it unregisters it from the same context. Subclasses read the
 * level from the intent after calling super.
 */
public abstract class BatteryReceiver extends BroadcastReceiver {

    public BatteryReceiver(Context context) {
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
