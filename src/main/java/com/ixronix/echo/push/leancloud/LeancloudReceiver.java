/*
 * Receives push broadcasts and writes the payload found under the data extra to the debug log.
 */
package com.ixronix.echo.push.leancloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LeancloudReceiver extends BroadcastReceiver {
    private static final String TAG = "MyCustomReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any failure while reading the extras, such as a broadcast sent without an extras bundle,
        // is caught and its message logged instead of crashing the receiver.
        try {
            String action = intent.getAction();
            String channel = intent.getExtras().getString("com.avos.avoscloud.Channel");
            Log.d(TAG, "JSONException: " + intent.getExtras().getString("com.avos.avoscloud.Data"));
        } catch (Exception e) {
            Log.d(TAG, "JSONException: " + e.getMessage());
        }
    }
}
