/*
 * An abstract hook for showing a share dialog. get returns whatever APPConfig holds for this
 * class.
 */
package com.ixronix.proxy.share;

import com.ixronix.android.utils.APPConfig;

public abstract class LuckyMusicInviteProxy {
    public static LuckyMusicInviteProxy get() {
        return APPConfig.getObject(LuckyMusicInviteProxy.class);
    }

    public abstract void shareDialog(String channel, String qrcodeBase64);

}
