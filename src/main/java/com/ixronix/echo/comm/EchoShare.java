package com.ixronix.echo.comm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.EchoUrls;
import com.ixronix.echo.data.model2.MShareInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Shares to one platform at a time through ShareSDK, for the older screens (record, publish,
 * invite): the content is set first (setShareData / setShareContent / setVoiceShareContent), then
 * a tap on a platform button (onClick; the button's tag names the platform: "SinaWeibo",
 * "Wechat", QQ_PLATFORM, ...) shares it there. The listener hears how each share went.
 */
public class EchoShare implements View.OnClickListener {

    /**
     * Platform name (view tag) of QQ.
     */
    public static final String QQ_PLATFORM = "QQ";

    /**
     * Where the shares of the current flow start (for example "app"), sent with them for the
     * statistics.
     */
    public static String shareSource;

    /**
     * What a share flow shares.
     */
    public enum ShareType {
        /**
         * A voice being posted.
         */
        postVoice
    }

    /**
     * Told when the extra action of a share sheet (such as "publish") is tapped.
     */
    public interface AdditionListener {
        void onAddition(View view);
    }

    private View mRootView;
    private Context mContext;

    private String mTitle;
    private String mText;
    private String mUrl;
    private String mImageUrl;
    private PlatformActionListener mListener;

    /**
     * @param rootView the screen's view holding the platform buttons (may be null)
     */
    public EchoShare(View rootView, Context context) {
        mRootView = rootView;
        mContext = context;
    }

    /**
     * Makes ShareSDK ready (it must be before platforms are asked for).
     */
    public static void initShareSdk() {
        ShareSDK.initSDK(AppProxy.getApp());
    }

    /**
     * Content of the next share: type (4 invites to the app), the shared item's id, title, text
     * and picture; listener hears the outcome.
     */
    public void setShareData(int type, String id, String title, String text, String imageUrl,
                             PlatformActionListener listener) {
        mTitle = title;
        mText = text;
        mImageUrl = imageUrl;
        mUrl = EchoUrls.DOWNLOAD_URL;
        mListener = listener;
    }

    public void setShareContent(int type, String id, String title, String text, String imageUrl,
                                PlatformActionListener listener) {
        setShareData(type, id, title, text, imageUrl, listener);
    }

    /**
     * Content of the next share: a voice. The share texts and link the server gave the voice are
     * used when present, else its name and description and the app's download page.
     */
    public void setVoiceShareContent(int type, String id, MVoiceDetails voice, String text, String imageUrl,
                                     PlatformActionListener listener) {
        MShareInfo info = voice == null ? null : voice.share;
        String title = info != null && !TextUtils.isEmpty(info.getTitle()) ? info.getTitle()
                : voice == null ? null : voice.getName();
        String content = !TextUtils.isEmpty(text) ? text
                : info != null && !TextUtils.isEmpty(info.getContent()) ? info.getContent()
                : voice == null ? null : voice.getDes();
        String pic = !TextUtils.isEmpty(imageUrl) ? imageUrl : info == null ? null : info.getPic();
        setShareData(type, id, title, content, pic, listener);
        if (info != null && !TextUtils.isEmpty(info.getUrl())) {
            mUrl = info.getUrl();
        }
    }

    /**
     * Shares the content to the platform the tapped view's tag names.
     */
    @Override
    public void onClick(View v) {
        Object tag = v == null ? null : v.getTag();
        if (!(tag instanceof String)) {
            return;
        }
        share((String) tag, mTitle, mText);
    }

    /**
     * Shares text alone to platform (for example SinaWeibo.NAME).
     */
    public void shareToPlatform(String platform, String text) {
        share(platform, null, text);
    }

    /**
     * Drops the screen, the content and the listener.
     */
    public void release() {
        mRootView = null;
        mContext = null;
        mListener = null;
    }

    private void share(String platformName, String title, String text) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            Logs.e("EchoShare", "no share platform " + platformName);
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        if (mUrl != null) {
            params.setUrl(mUrl);
            params.setTitleUrl(mUrl);
        }
        if (!TextUtils.isEmpty(mImageUrl)) {
            params.setImageUrl(mImageUrl);
        }
        platform.setPlatformActionListener(mListener);
        platform.share(params);
    }
}
