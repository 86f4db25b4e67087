// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: runs the SDK inside the
// app's push service. On start it registers the device: with no push server here, the client id
// is made on the device (kept in preferences, so it stays the same) and handed to the app's push
// receiver (the manifest receiver of action "com.igexin.sdk.action.<package>") as GET_CLIENTID.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.UUID;

public class GTServiceManager {

    private static final String PREFS = "getui_standin";
    private static final String KEY_CLIENT_ID = "clientid";

    private static final GTServiceManager instance = new GTServiceManager();

    private GTServiceManager() {
    }

    public static GTServiceManager getInstance() {
        return instance;
    }

    public void onCreate(Service service) {
        Context context = service.getApplicationContext();
        Intent intent = new Intent("com.igexin.sdk.action." + context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConsts.CMD_ACTION, PushConsts.GET_CLIENTID);
        intent.putExtra("clientid", getClientId(context));
        context.sendBroadcast(intent);
    }

    public int onStartCommand(Service service, Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    synchronized String getClientId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        return id;
    }
}
