package com.ixronix.echo.share;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/**
 * One target in a share grid: its flag (the target's bit, see ShareView: 1 Moments, 2 WeChat,
 * 8 Weibo, 16 QQ, 32 QZone, 64 Douban, 128 feed, 256 fans group, 512 Facebook, 1024 Twitter), its
 * icon and its label.
 */
public class ShareItem {
    public final int flag;
    @DrawableRes
    public final int imageRes;
    @StringRes
    public final int title;

    public ShareItem(int flag, @DrawableRes int imageRes, @StringRes int title) {
        this.flag = flag;
        this.imageRes = imageRes;
        this.title = title;
    }
}
