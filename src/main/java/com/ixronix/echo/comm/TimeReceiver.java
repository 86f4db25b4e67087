package com.ixronix.echo.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receiver of clock changes (each minute, a set time, a new time zone), registered on context as
 * soon as it is made; whoever makes it unregisters it from the same context. Subclasses redraw
 * their clock after calling super.
 */
public abstract class TimeReceiver extends BroadcastReceiver {

    public TimeReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
