/*
 * Runnable that sets the shared ApiClient.signed flag, so the sign activity's next back press
 * first posts its card to the feed.
 */
package com.ixronix.echo.ui2.mine;

import com.ixronix.echo.data.api2.ApiClient;

class ShareFlagRunnable implements Runnable {
    final EchoMusicSignActivity activity;

    ShareFlagRunnable(EchoMusicSignActivity echomusicsignactivity) {
        super();
        activity = echomusicsignactivity;
    }

    @Override
    public void run() {
        ApiClient.signed = true;
    }
}
