/*
 * Application entry point that runs the app's shared setup once per process: after the base
 * multidex setup, it initialises the helper proxy, shake debug methods, HTTP client and FFmpeg in
 * that order.
 */
package com.duanqu.demo.recorder;

import android.support.multidex.MultiDexApplication;

import com.duanqu.common.httpfinal.QupaiHttpFinal;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.shake.ShakeDebugDialog;
import com.ixronix.echo.music.media.ffmpeg.FFmpegManager;

public class ShortVideoApp extends MultiDexApplication {
    @Override
    public void onCreate() {

        // Called first so the base class completes its own setup before the libraries below are
        // initialised.
        super.onCreate();

        AppProxy.init(this);

        ShakeDebugDialog.registerDefaultMethods();

        QupaiHttpFinal.getInstance().initOkHttpFinal();

        FFmpegManager.init(this);
    }
}
