// Stand-in for the Qiniu Pili streaming SDK (PLDroidMediaStreaming, com.qiniu.pili.droid.streaming),
// which no registry serves; written from the app's calls (group live audio and app start).
// StreamingEnv keeps the application context the stand-in engine runs in.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public final class StreamingEnv {
    private static Context sContext;

    private StreamingEnv() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static Context context() {
        return sContext;
    }
}
