package com.ixronix.echo.push.leancloud;

import android.text.TextUtils;

import com.avos.avoscloud.PushService;
import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.ui.index.EchoMainActivity;

/**
 * Subscribes the device to a live show's LeanCloud push channel while its page is open, so the
 * show's pushes (LeancloudReceiver) reach it, and unsubscribes when the page leaves.
 */
public class LeanCloudChannelManager {

    private LeanCloudChannelManager() {
    }

    public static void joinChannel(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        PushService.subscribe(AppConfig.getApplication(), channelId, EchoMainActivity.class);
    }

    public static void quitChannel(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        PushService.unsubscribe(AppConfig.getApplication(), channelId);
    }
}
