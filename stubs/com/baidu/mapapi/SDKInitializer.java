// Stand-in for the Baidu Map SDK (com.baidu.mapapi), which no public registry serves. Only the members
// the app calls. Initialising keeps the application context; there is no native engine.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
