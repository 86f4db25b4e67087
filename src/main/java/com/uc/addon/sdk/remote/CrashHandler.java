package com.uc.addon.sdk.remote;

import android.util.Log;

/**
 * Uncaught exceptions of the add-on's process: logged, the listeners told the connection is gone,
 * then handed to the handler that was installed before.
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "AddonService";

    private final AddonService mService;
    private final Thread.UncaughtExceptionHandler mPrevious;

    CrashHandler(AddonService service) {
        mService = service;
        mPrevious = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "add-on crashed", ex);
        AddonService.postMessage(mService, null, ConnectionState.DISCONNECTED);
        if (mPrevious != null && mPrevious != this) {
            mPrevious.uncaughtException(thread, ex);
        }
    }
}
