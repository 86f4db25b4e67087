// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves. initialize starts the
// app's push service, as the SDK does; GTServiceManager then registers this device. There is no
// push server here, so no message ever arrives.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private Context context;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<? extends Service> userServiceClass) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.context.startService(new Intent(this.context, userServiceClass));
    }

    /**
     * The client id given to this device.
     */
    public String getClientid(Context context) {
        return GTServiceManager.getInstance().getClientId(context);
    }
}
