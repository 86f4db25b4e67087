// Stand-in for ShareSDK (cn.sharesdk), which no registry serves. The Douban platform.
package cn.sharesdk.douban;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Douban extends Platform {
    public static final String NAME = "Douban";

    public Douban(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * What a Douban share sends.
     */
    public static class ShareParams extends Platform.ShareParams {
    }
}
