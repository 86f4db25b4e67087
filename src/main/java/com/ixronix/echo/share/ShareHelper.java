package com.ixronix.echo.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.ixronix.android.utils.Logs;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.data.api2.ApiActionLogs;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.MShareInfo;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.io.Serializable;

/**
 * One share: its texts, link and image, the item shared (a sound, channel, topic, event, feed,
 * user, ...), and where the outcome goes. The share goes out through the Umeng share SDK (WeChat,
 * Moments, QQ, QZone, Weibo, Douban) or, for Facebook and Twitter, through SocialShareHelper. A
 * finished share is reported the way SocialShareHelper hands it over (platform code 150 Moments,
 * 151 WeChat, 152 Weibo, 153 Douban, 154 QQ, 155 QZone): to the action log (stats), to the
 * server's share record (analytics target), then to the callbacks.
 */
public class ShareHelper extends SocialShareHelper implements BaseActivity.ShareHelper2 {

    /**
     * Content goes out as a link card: title, text, link and thumbnail.
     */
    public static final int MODE_LINK = 0;
    /**
     * Only the image goes out (a captured picture, a poster).
     */
    public static final int MODE_IMAGE = 1;

    private Activity activity;
    private DialogFragment dialog;

    private final MShareInfo shareInfo = new MShareInfo();
    /**
     * The image as given: an image URL, a drawable resource id or a bitmap.
     */
    private Object image;
    /**
     * A music stream to share as music instead of a plain link.
     */
    private String music;
    private int mode = MODE_LINK;

    private String extraId;
    private int contentType;

    private Serializable data;
    private LiveContent liveInfo;
    private MChannel channel;
    private MTopic topic;
    private MEvent event;
    private MFeed feed;

    private ShareStats stats;
    private ShareTarget analytics;
    private ShareSuccessCallback successCallback;
    private ShareCallback callback;
    private OnShareSuccess shareSuccessListener;
    private OnShareError shareErrorListener;

    public ShareHelper() {
    }

    public ShareHelper(Activity activity) {
        setActivity(activity);
    }

    /**
     * Sets up the share platforms at start: Facebook and Twitter need their SDKs started; the
     * Umeng platforms need nothing here. When the Facebook SDK cannot start (no app id in the
     * manifest) only Facebook and Twitter sharing are lost, not the app's start.
     */
    public static void initPlatforms() {
        try {
            initSdks();
        } catch (RuntimeException e) {
            Logs.e("ShareHelper", "Facebook/Twitter sharing unavailable: " + e.getMessage());
        }
    }

    // ------------------------------------------------------------------ one-shot shares

    public static void shareToWeixin(Activity activity, String title, String content, String url,
                                     Object image, String music, UMShareListener listener) {
        share(activity, SHARE_MEDIA.WEIXIN, title, content, url, image, music, MODE_LINK, listener);
    }

    public static void shareToWeixinCircle(Activity activity, String title, String content, String url,
                                           Object image, String music, UMShareListener listener) {
        share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, title, content, url, image, music, MODE_LINK, listener);
    }

    public static void shareToQQ(Activity activity, String title, String content, String url,
                                 Object image, String music, UMShareListener listener) {
        share(activity, SHARE_MEDIA.QQ, title, content, url, image, music, MODE_LINK, listener);
    }

    public static void shareToQZone(Activity activity, String title, String content, String url,
                                    Object image, String music, UMShareListener listener) {
        share(activity, SHARE_MEDIA.QZONE, title, content, url, image, music, MODE_LINK, listener);
    }

    public static void shareToSina(Activity activity, String title, String content, String url,
                                   Object image, String music, UMShareListener listener) {
        share(activity, SHARE_MEDIA.SINA, title, content, url, image, music, MODE_LINK, listener);
    }

    public static void shareToDouban(Activity activity, String title, String content, String url,
                                     Object image, String music, UMShareListener listener) {
        share(activity, SHARE_MEDIA.DOUBAN, title, content, url, image, music, MODE_LINK, listener);
    }

    /**
     * Builds the Umeng share: the image alone in image mode, else music when a stream is given,
     * else a link card when there is a link, else the image, and always the text. Weibo and Douban
     * post text, so the link is appended to it there.
     */
    private static void share(Activity activity, SHARE_MEDIA platform, String title, String content,
                              String url, Object image, String music, int mode, UMShareListener listener) {
        ShareAction action = new ShareAction(activity).setPlatform(platform).setCallback(listener);
        UMImage thumb = toImage(activity, image);
        if (mode == MODE_IMAGE && thumb != null) {
            action.withMedia(thumb);
        } else if (!TextUtils.isEmpty(music)) {
            UMusic m = new UMusic(music);
            m.setTitle(title);
            m.setDescription(content);
            m.setmTargetUrl(url);
            if (thumb != null) {
                m.setThumb(thumb);
            }
            action.withMedia(m);
        } else if (!TextUtils.isEmpty(url)) {
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setDescription(content);
            if (thumb != null) {
                web.setThumb(thumb);
            }
            action.withMedia(web);
        } else if (thumb != null) {
            action.withMedia(thumb);
        }
        String text = TextUtils.isEmpty(content) ? title : content;
        if ((platform == SHARE_MEDIA.SINA || platform == SHARE_MEDIA.DOUBAN) && mode != MODE_IMAGE
                && !TextUtils.isEmpty(url)) {
            text = TextUtils.isEmpty(text) ? url : text + " " + url;
        }
        action.withText(text);
        action.share();
    }

    private static UMImage toImage(Context context, Object image) {
        if (image instanceof String) {
            return TextUtils.isEmpty((String) image) ? null : new UMImage(context, (String) image);
        } else if (image instanceof Integer) {
            return new UMImage(context, (Integer) image);
        } else if (image instanceof Bitmap) {
            return new UMImage(context, (Bitmap) image);
        }
        return null;
    }

    // ------------------------------------------------------------------ host

    /**
     * A host that is one of the app's activities also hands its results (Facebook, Twitter) back
     * to this helper.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setShareHelper(this);
        }
    }

    public Activity getActivity() {
        if (activity == null && dialog != null) {
            return dialog.getActivity();
        }
        return activity;
    }

    /**
     * The sheet this share was started from; its activity hosts the share when none was set.
     */
    public void setDialog(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void release() {
        activity = null;
        dialog = null;
    }

    // ------------------------------------------------------------------ content

    public void setShareData(String title, String content, String url, Object image) {
        setShareDataWithFlag(title, content, url, image, null, mode == MODE_IMAGE);
    }

    public void setShareDataWithMusic(String title, String content, String url, Object image, String music) {
        setShareDataWithFlag(title, content, url, image, music, mode == MODE_IMAGE);
    }

    /**
     * imageOnly: share the image alone.
     */
    public void setShareDataWithFlag(String title, String content, String url, Object image, String music,
                                     boolean imageOnly) {
        shareInfo.setTitle(title);
        shareInfo.setContent(content);
        shareInfo.setUrl(url);
        shareInfo.setPic(image instanceof String ? (String) image : null);
        this.image = image;
        this.music = music;
        this.mode = imageOnly ? MODE_IMAGE : MODE_LINK;
    }

    /**
     * MODE_LINK or MODE_IMAGE.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setImageOnly(boolean imageOnly) {
        this.mode = imageOnly ? MODE_IMAGE : MODE_LINK;
    }

    /**
     * Title, text, link and (image URL) picture of the share, as sent to a fans group.
     */
    public MShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getShareUrl() {
        return shareInfo.getUrl();
    }

    /**
     * Id of the item shared (sound, channel, group, ...).
     */
    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public String getExtraId() {
        return extraId;
    }

    /**
     * Kind of content shared, as ShareUtils.getShareTypeCode gives it (0 sound, 1 channel, 5 MV,
     * 12 live, 18 fans group, 20 album, ...).
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getContentType() {
        return contentType;
    }

    /**
     * The item shared, as reposted to the feed or sent to a fans group.
     */
    public void setData(Serializable data) {
        this.data = data;
    }

    public void setShareData(Serializable data) {
        setData(data);
    }

    public Serializable getData() {
        return data;
    }

    public void setShareUser(MAccount user) {
        setData(user);
    }

    public void setBanner(Banner banner) {
        setData(banner);
    }

    public void setLiveInfo(LiveContent liveInfo) {
        this.liveInfo = liveInfo;
        if (liveInfo instanceof Serializable) {
            setData((Serializable) liveInfo);
        }
    }

    public LiveContent getLiveInfo() {
        return liveInfo;
    }

    public void setChannel(MChannel channel) {
        this.channel = channel;
        setData(channel);
    }

    public MChannel getChannel() {
        return channel;
    }

    public void setTopic(MTopic topic) {
        this.topic = topic;
        setData(topic);
    }

    public MTopic getTopic() {
        return topic;
    }

    public void setEvent(MEvent event) {
        this.event = event;
        setData(event);
    }

    public MEvent getEvent() {
        return event;
    }

    public void setFeed(MFeed feed) {
        this.feed = feed;
        setData(feed);
    }

    public MFeed getFeed() {
        return feed;
    }

    // ------------------------------------------------------------------ reporting

    public void setStats(ShareStats stats) {
        this.stats = stats;
    }

    public void setAnalytics(ShareTarget analytics) {
        this.analytics = analytics;
    }

    /**
     * Records a finished share of the item id, of the given kind ("sign", "musicAlbum", ...).
     */
    public void setAnalyticsData(String type, String id) {
        ShareTarget target = new ShareTarget();
        target.setTitle(id);
        target.setUrl(type);
        target.setCount(0);
        setAnalytics(target);
    }

    public void setSuccessCallback(ShareSuccessCallback successCallback) {
        this.successCallback = successCallback;
    }

    public void setCallback2(ShareCallback callback) {
        this.callback = callback;
    }

    public ShareCallback getCallback() {
        return callback;
    }

    public void setShareSuccessListener(OnShareSuccess listener) {
        this.shareSuccessListener = listener;
    }

    public void setShareErrorlistener(OnShareError listener) {
        this.shareErrorListener = listener;
    }

    // ------------------------------------------------------------------ platforms

    public void shareWeixin() {
        shareTo(SHARE_MEDIA.WEIXIN);
    }

    public void shareWeixinCircle() {
        shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public void shareQQ() {
        shareTo(SHARE_MEDIA.QQ);
    }

    public void shareQZone() {
        shareTo(SHARE_MEDIA.QZONE);
    }

    public void shareSina() {
        shareTo(SHARE_MEDIA.SINA);
    }

    public void shareDouban() {
        shareTo(SHARE_MEDIA.DOUBAN);
    }

    public void shareFacebook() {
        Activity host = getActivity();
        if (host != null) {
            shareLink(host, shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getUrl(), image);
        }
    }

    public void shareTwitter() {
        Activity host = getActivity();
        if (host != null) {
            shareTwitter(host, shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getUrl(), image);
        }
    }

    private void shareTo(SHARE_MEDIA platform) {
        share(getActivity(), platform, shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getUrl(), image,
                music, mode, shareListener);
    }

    @Override
    protected void onShareResult(int share) {
        if (stats != null) {
            ApiActionLogs.log(stats.getStatTag(), share, 0, stats.getStatId(), null, 0);
        }
        if (analytics != null && !TextUtils.isEmpty(analytics.getTitle())) {
            PlayMarkApi.markShare(analytics.getTitle(), analytics.getUrl(), analytics.getCount(), share, null);
        }
        if (successCallback != null) {
            successCallback.onSuccess(share);
        }
        if (callback != null) {
            callback.shareSuccess(share);
        }
        if (shareSuccessListener != null) {
            shareSuccessListener.onShareSuccess();
        }
    }

    @Override
    protected void onShareError(SHARE_MEDIA platform, Throwable t) {
        if (callback != null) {
            callback.shareError();
        }
        if (shareErrorListener != null) {
            shareErrorListener.onShareError(t);
        }
    }

    @Override
    protected void onShareCancel(SHARE_MEDIA platform) {
        if (callback != null) {
            callback.shareCancel();
        }
    }

    // ------------------------------------------------------------------ types

    /**
     * Server record of a finished share (PlayMarkApi.markShare): title is the id of the item
     * shared, url its kind ("echoSound", "echoChannel", ...), count 1 when the share was made to
     * unlock an offline download, else 0.
     */
    public static class ShareTarget implements Serializable {
        private String title;
        private String url;
        private int count;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Action-log entry of a finished share: the platform's action id is logged for statTag (the
     * item's id), statId goes along as the location (0 = none).
     */
    public static class ShareStats implements Serializable {
        private int statId;
        private String statTag;

        public int getStatId() {
            return statId;
        }

        public void setStatId(int statId) {
            this.statId = statId;
        }

        public String getStatTag() {
            return statTag;
        }

        public void setStatTag(String statTag) {
            this.statTag = statTag;
        }
    }

    /**
     * Told the platform code of each finished share.
     */
    public interface ShareSuccessCallback {
        void onSuccess(int type);
    }

    /**
     * Told how a share ended: done (with the platform code), cancelled or failed.
     */
    public interface ShareCallback {
        void shareSuccess(int type);

        void shareCancel();

        void shareError();
    }

    public interface OnShareSuccess {
        void onShareSuccess();
    }

    public interface OnShareError {
        void onShareError(Throwable t);
    }
}
