// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: one share
// to one platform. There are no platform clients here, so share() hands the content to nobody:
// it keeps it (last(), for anyone who wants to see what went out) and reports the share as cancelled
// (no platform app took it) through the callback, on the main thread as the SDK does.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

public class ShareAction {

    private static ShareAction last;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private Object media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /**
     * The last share that share() sent, or null.
     */
    public static ShareAction last() {
        return last;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMusic music) {
        this.media = music;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getText() {
        return text;
    }

    public Object getMedia() {
        return media;
    }

    public void share() {
        last = this;
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || target == null) {
                    listener.onError(target, new IllegalArgumentException("No activity or platform to share with"));
                } else {
                    listener.onCancel(target);
                }
            }
        });
    }
}
