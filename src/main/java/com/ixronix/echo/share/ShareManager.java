/*
 * Builds and shows share dialogs, or sends a share straight away, for the app's content models:
 * voice items, channels, topics, events, feeds, groups, live streams and videos, albums, invites
 * and publish prompts. Each static method reads a name, description, link and picture from its
 * input and fills a ShareHelper (most often the one owned by a new ShareView) or a specialised
 * dialog. It sets the activity, a content type code, an extra id and the share data, plus optional
 * stats and an analytics ShareTarget, then shows the dialog through the activity's support
 * fragment manager under a fixed tag. All setup runs before show, so the dialog sees complete
 * data. Live and video shares first pass through getShareParams, which replaces an empty share
 * text or picture with the model's own name or picture.
 */
package com.ixronix.echo.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.manager.VolleyTagBase;
import com.ixronix.echo.ui2.ugc.mv.PromptShareDialog;

/**
 * Every entry point here is static, and the methods pass no data to one another. Each call builds
 * its own helper or dialog, configures it and lets it go.
 */
public class ShareManager extends VolleyTagBase implements IKeepProguard {

    /**
     * Read from the application's string resources once, at class load. AppConfig.getApplication()
     * must already return the application when this class is first touched, and later
     * configuration changes leave both strings as they were.
     */
    public static final String SHARE_TITLE = AppConfig.getApplication().getString(
            R.string.share_invite_wx_title);

    public static final String SHARE_INFO = AppConfig.getApplication().getString(
            R.string.now_start_use);



    public final static int CONTENT_MAX_LEN = 140;

    public final static int TITLE_MAX_LEN = 20;

    private ShareManager() {

    }

    /**
     * Initialization-on-demand holder: the JVM creates the instance only when getInstance first
     * touches SingletonHolder. Class initialization is thread-safe, so no locking is needed.
     */
    private static class SingletonHolder {
        private static final ShareManager instance = new ShareManager();
    }

    public static ShareManager getInstance() {
        return SingletonHolder.instance;
    }

    private static ShareManager mShareManager;

    /**
     * 无回调的默认分享
     */
    public static ShareHelper showDefaultShareDialog(FragmentActivity fragmentActivity,
                                                     String content,
                                                     String title, String url, Object pic, String id, String type) {

        // Passes mode 0. The eight-argument overload below shows how each argument is used.
        return showDefaultShareDialog(fragmentActivity, content, title, url, pic, id, type, 0);
    }

    /**
     * Shows the generic share sheet and returns its helper so the caller keeps a reference. The id
     * goes to the extra id, the stats tag and the analytics title. The type string is turned into
     * a content type code by ShareUtils and also stored as the analytics url. For example, type
     * "echoTopic" with id "42" gives analytics title "42" and url "echoTopic".
     */
    public static ShareHelper showDefaultShareDialog(FragmentActivity fragmentActivity,
                                                     String content,
                                                     String title, String url, Object pic, String id, String type, int mode) {
        ShareView view = new ShareView();
        // The helper belongs to the view, so whatever is set on it here is what the dialog uses
        // once it is shown.
        ShareHelper mShareHelper = view.getHelper();
        mShareHelper.setActivity(fragmentActivity);
        mShareHelper.setExtraId(id);
        mShareHelper.setContentType(ShareUtils.getShareTypeCode(type));
        mShareHelper.setShareData(content, title, url,
                pic == null ? R.drawable.icon_share_app : pic);
        mShareHelper.setMode(mode);
        ShareHelper.ShareStats stats = new ShareHelper.ShareStats();
        stats.setStatId(0);
        stats.setStatTag(id);
        mShareHelper.setStats(stats);
        ShareHelper.ShareTarget analytics = new ShareHelper.ShareTarget();
        // A null id or type is skipped rather than set, so the ShareTarget keeps its own default
        // for that field.
        if (id != null) {
            analytics.setTitle(id);
        }
        if (type != null) {
            analytics.setUrl(type);
        }
        analytics.setCount(0);
        mShareHelper.setAnalytics(analytics);
        // Showing comes last, after every setter, so the dialog starts with the full
        // configuration.
        view.show(fragmentActivity.getSupportFragmentManager(), "DefaultShareDialog");
        return mShareHelper;
    }


    /**
     * Returns early when the activity is null or finishing, because there is no live activity to
     * attach the dialog to.
     */
    public static void showShareFeedDialog(FragmentActivity fragmentActivity, MTopic topic) {
        if (null == fragmentActivity || fragmentActivity.isFinishing()) {
            return;
        }
        // topic must be non-null, since getId is called before anything else reads it.
        final String id = topic.getId();
        ShareView view = new ShareView();
        ShareHelper mShareHelper = view.getHelper();
        mShareHelper.setActivity(fragmentActivity);
        mShareHelper.setExtraId(id);
        mShareHelper.setTopic(topic);
        // The fixed key "echoTopic" sets the content type code here and is stored again as the
        // analytics url below.
        mShareHelper.setContentType(ShareUtils.getShareTypeCode("echoTopic"));
        // Positional order matches setShareData(content, title, url, pic) in the generic overload:
        // the topic name fills the first slot and share_text the second.
        mShareHelper.setShareData(topic.getName(), topic.getShare_text(),
                topic.getH5_url(), topic.getImg_url());
        ShareHelper.ShareTarget analytics = new ShareHelper.ShareTarget();
        if (id != null) {
            analytics.setTitle(id);
        }
        if ("echoTopic" != null) {
            analytics.setUrl("echoTopic");
        }
        analytics.setCount(0);
        mShareHelper.setAnalytics(analytics);

        // The tag "event" is also used by showEventShare.
        view.show(fragmentActivity.getSupportFragmentManager(), "event");
    }

    /**
     * The link is ShareUtils.buildShareUrl with kind 0 and the voice id, and the picture comes
     * from getPic_500. The given success callback, stats tagged with the id and analytics with url
     * "echoSound" are all attached to the view's helper.
     */
    public static void showVoiceShareDialog(FragmentActivity fragmentActivity,
                                            MVoiceDetails model, ShareHelper.ShareSuccessCallback callback, int shareWhere) {
        String name = model.getName();
        String info = model.getDes();
        String url = ShareUtils.buildShareUrl(0, model.getId());
        String pic = model.getPic_500();
        ShareHelper.ShareStats stats = new ShareHelper.ShareStats();
        stats.setStatId(0);
        stats.setStatTag(model.getId());
        ShareHelper.ShareTarget shareAnalytics = new ShareHelper.ShareTarget();
        shareAnalytics.setTitle(model.getId());
        shareAnalytics.setUrl("echoSound");
        shareAnalytics.setCount(0);
        ShareView view = new ShareView();
        ShareHelper mShareHelper = view.getHelper();
        mShareHelper.setActivity(fragmentActivity);
        // The cast needs model to be a LiveContent at run time; otherwise it throws
        // ClassCastException before the dialog is built.
        mShareHelper.setLiveInfo((LiveContent) model);
        mShareHelper.setContentType(0);
        mShareHelper.setExtraId(model.getId());
        mShareHelper.setShareData(name, info, url, pic);
        mShareHelper.setSuccessCallback(callback);
        mShareHelper.setStats(stats);
        mShareHelper.setAnalytics(shareAnalytics);
        view.show(fragmentActivity.getSupportFragmentManager(), "VoiceShareDialog");
    }


    /**
     * Shares straight to one platform, with no dialog. A shareType of 152 shares to Weibo, 151 to
     * WeChat and 150 to WeChat Moments. Any other value builds the helper but sends
     * nothing.
     */
    public static void shareVoice(final FragmentActivity fragmentActivity,
                                  MVoiceDetails model, int shareType) {
        // This helper is built with the activity and never shown in a dialog. The platform method
        // chosen at the end performs the share.
        ShareHelper mShareHelper = new ShareHelper(fragmentActivity);
        mShareHelper.setLiveInfo((LiveContent) model);
        // Fills the same fields as showVoiceShareDialog: name, description, kind-0 link and 500
        // picture.
        mShareHelper.setShareData(model.getName(), model.getDes(),
                ShareUtils.buildShareUrl(0, model.getId()), model.getPic_500());
        mShareHelper.setContentType(0);
        mShareHelper.setExtraId(model.getId());
        ShareHelper.ShareStats stats = new ShareHelper.ShareStats();
        stats.setStatId(0);
        stats.setStatTag(model.getId());
        mShareHelper.setStats(stats);

        ShareHelper.ShareTarget shareAnalytics = new ShareHelper.ShareTarget();
        shareAnalytics.setTitle(model.getId());
        shareAnalytics.setUrl("echoSound");
        shareAnalytics.setCount(0);
        mShareHelper.setAnalytics(shareAnalytics);

        // The three values are checked in this order, and each triggers exactly one platform
        // method.
        if (shareType == 152) {
            mShareHelper.shareSina();
        } else if (shareType == 151) {
            mShareHelper.shareWeixin();
        } else if (shareType == 150) {
            mShareHelper.shareWeixinCircle();
        }
    }

    /**
     * Uses the same shareType routing as shareVoice, with data taken from the arguments. pic is
     * passed as given; unlike showDefaultShareDialog, a null pic is not replaced with the app
     * icon. No stats object is attached.
     */
    public static void shareWithoutDialog(final FragmentActivity fragmentActivity,
                                          String content, String title, String url, Object pic,
                                          String id, String type, int shareType) {
        // Built with the no-argument constructor, so setActivity must follow before any platform
        // method runs.
        ShareHelper mShareHelper = new ShareHelper();
        mShareHelper.setActivity(fragmentActivity);
        mShareHelper.setExtraId(id);
        mShareHelper.setContentType(ShareUtils.getShareTypeCode(type));
        // The music variant of setShareData is called with null for its last argument.
        mShareHelper.setShareDataWithMusic(content, title, url, pic, null);
        ShareHelper.ShareTarget analytics = new ShareHelper.ShareTarget();
        if (id != null) {
            analytics.setTitle(id);
        }
        if (type != null) {
            analytics.setUrl(type);
        }
        analytics.setCount(0);
        mShareHelper.setAnalytics(analytics);

        // A shareType other than 150, 151 or 152 leaves the configured helper unused.
        if (shareType == 152) {
            mShareHelper.shareSina();
        } else if (shareType == 151) {
            mShareHelper.shareWeixin();
        } else if (shareType == 150) {
            mShareHelper.shareWeixinCircle();
        }
    }

    /**
     * Channel share: the link uses kind 1 with the channel id, the content type is 1 and the
     * channel itself is handed to the helper. Only analytics with url "echoChannel" is attached,
     * with no stats object.
     */
    public static void showChannelShareDialog(FragmentActivity fragmentActivity,
                                              MChannel model) {

        String name = model.getName();
        String info = model.getInfo();
        String url = ShareUtils.buildShareUrl(1, model.getId());
        String pic = model.getPic_500();
        ShareHelper.ShareTarget shareAnalytics = new ShareHelper.ShareTarget();
        shareAnalytics.setTitle(model.getId());
        shareAnalytics.setUrl("echoChannel");
        shareAnalytics.setCount(0);
        ShareView view = new ShareView();
        ShareHelper mShareHelper = view.getHelper();
        mShareHelper.setActivity(fragmentActivity);
        mShareHelper.setChannel(model);
        mShareHelper.setContentType(1);
        mShareHelper.setExtraId(model.getId());
        mShareHelper.setShareData(name, info, url, pic);
        mShareHelper.setAnalytics(shareAnalytics);
        view.show(fragmentActivity.getSupportFragmentManager(), "ChannelShareDialog");
    }

    /**
     * Configures a DownloadShareDialog directly instead of a ShareView helper. The data matches
     * the voice share: kind-0 link, description and 500 picture.
     */
    public static void showDownloadVoiceShareDialog(FragmentActivity fragmentActivity,
                                                    MVoiceDetails model) {
        String name = model.getName();
        String info = model.getDes();
        String url = ShareUtils.buildShareUrl(0, model.getId());
        String pic = model.getPic_500();
        DownloadShareDialog dialog = new DownloadShareDialog();
        dialog.setActivity(fragmentActivity);
        dialog.setLiveInfo(model);
        dialog.setContentType(0);
        dialog.setExtraId(model.getId());
        dialog.setShareData(name, info, url, pic);
        ShareHelper.ShareStats stats = new ShareHelper.ShareStats();
        stats.setStatId(0);
        stats.setStatTag(model.getId());

        dialog.setStats(stats);

        ShareHelper.ShareTarget shareAnalytics = new ShareHelper.ShareTarget();
        shareAnalytics.setTitle(model.getId());
        shareAnalytics.setUrl("echoSound");
        // The analytics count is 1 here, while the other methods in this class set 0.
        shareAnalytics.setCount(1);
        dialog.setAnalytics(shareAnalytics);
        // The callback is fixed and callers cannot replace it. On success, the type reported by
        // the dialog is forwarded to VipOfflineManager.reportOfflineUsage.
        dialog.setSuccessCallback(new ShareHelper.ShareSuccessCallback() {
            @Override
            public void onSuccess(int type) {
                VipOfflineManager.getInstance().reportOfflineUsage(type);
            }
        });
        dialog.show(fragmentActivity.getSupportFragmentManager(), "DownloadVoiceShareDialog");
    }

    /**
     * Uses the title and info strings loaded at class load, a fixed download link and the app
     * icon, and passes the phone number to the dialog.
     */
    public static void showInviteFriendDialog(FragmentActivity context, String number) {
        InviteFriendDialog dialog = new InviteFriendDialog();
        dialog.setActivity(context);
        dialog.setShareData(SHARE_TITLE, SHARE_INFO,
                "https://app.example/index/download", R.drawable.icon_share_app);
        dialog.setPhoneNumber(number);
        // A cancelable dialog can be dismissed with back or an outside touch without sharing.
        dialog.setCancelable(true);
        dialog.show(context.getSupportFragmentManager(), "InviteFriendDialog");
    }

    /**
     * pic is an int here, so it must be a drawable resource id, not a URL.
     */
    public static void showInviteShareDialog(FragmentActivity context, String content,
                                             String title, String url, int pic) {
        InviteShareDialog dialog = new InviteShareDialog();
        dialog.setActivity(context);
        dialog.setShareData(content, title, url, pic);
        dialog.show(context.getSupportFragmentManager(), "InviteShareDialog");
    }


    /**
     * Publish-success prompt that returns its dialog so the caller can dismiss it later.
     * share_backgroud becomes the analytics title, with url "publishUGC". The same clickListener
     * runs on success, cancel and error, each time with a null View, so it must not dereference
     * its argument.
     */
    public static PromptShareDialog showPublishShareDialog(FragmentActivity context, String content,
                                                           String title, String url, String pic, String share_backgroud, View.OnClickListener clickListener) {
        PromptShareDialog dialog = new PromptShareDialog();
        ShareHelper.ShareTarget shareTarget = new ShareHelper.ShareTarget();
        shareTarget.setTitle(share_backgroud);
        shareTarget.setUrl("publishUGC");
        shareTarget.setCount(0);
        dialog.setAnalytics(shareTarget);
        dialog.setCallback2(new ShareHelper.ShareCallback() {
            @Override
            public void shareSuccess(int mode) {
                clickListener.onClick(null);
            }

            @Override
            public void shareCancel() {
                clickListener.onClick(null);
            }

            @Override
            public void shareError() {
                clickListener.onClick(null);
            }
        });
        // The three texts travel as fragment arguments under EXTRA_STRING, EXTRA_STRING2 and
        // EXTRA_STRING3. They are set before show, while the fragment is not yet added.
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_STRING", context.getString(R.string.publish_success));
        bundle.putString("EXTRA_STRING2", context.getString(R.string.publish_share_tips1));
        bundle.putString("EXTRA_STRING3", context.getString(R.string.publish_bottom_look_my_echo));
        dialog.setArguments(bundle);
        dialog.setActivity(context);
        dialog.setShareData(content, title, url, pic);
        dialog.show(context.getSupportFragmentManager(), "PublishVideoShareDialog");
        return dialog;
    }

    /**
     * 参赛成功
     */
    public static void showPublishShareDialog2(FragmentActivity context, String content,
                                               String title, String url, String pic, String share_backgroud, View.OnClickListener clickListener) {
        // Same flow as showPublishShareDialog, with different texts and no return value.
        PromptShareDialog dialog = new PromptShareDialog();
        ShareHelper.ShareTarget shareTarget = new ShareHelper.ShareTarget();
        shareTarget.setTitle(share_backgroud);
        shareTarget.setUrl("publishUGC");
        shareTarget.setCount(0);
        dialog.setAnalytics(shareTarget);
        // Besides the share callback, the listener also handles cancel and bottom clicks, so one
        // handler covers each of these exits.
        dialog.setCancelClickListener(clickListener);
        dialog.setBottomClickListener(clickListener);
        dialog.setCallback2(new ShareHelper.ShareCallback() {
            @Override
            public void shareSuccess(int mode) {
                clickListener.onClick(null);
            }

            @Override
            public void shareCancel() {
                clickListener.onClick(null);
            }

            @Override
            public void shareError() {
                clickListener.onClick(null);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_STRING", context.getString(R.string.join_game_success));
        bundle.putString("EXTRA_STRING2", context.getString(R.string.publish_share_tips1));
        bundle.putString("EXTRA_STRING3", context.getString(R.string.publish_bottom_back_my_team));
        dialog.setArguments(bundle);
        dialog.setActivity(context);
        dialog.setShareData(content, title, url, pic);
        dialog.show(context.getSupportFragmentManager(), "PublishVideoShareDialog");
    }

    /**
     * 弹出分享窗口
     *
     * @param title            标题
     * @param content          标题内容
     * @param url              网址
     * @param pic              图片
     * @param backgroudTitle   背景文字
     * @param progressTitile   进度文字
     * @param ShareMessage     赞助文字
     * @param shareTitile      赞助内容title
     * @param shareContent     赞助内容content
     * @param backgroudListner ：背景点击事件
     * @param shareListner     ：赞助点击事件
     */
    public static void showPublishShareDialog(FragmentActivity context,
                                              String title, String content, String url, String pic,
                                              String backgroudTitle, String progressTitile, String ShareMessage,
                                              String shareTitile, String shareContent,
                                              View.OnClickListener backgroudListner, View.OnClickListener shareListner) {
        // Fully parameterised prompt with no share callback. shareTitile and shareContent become
        // the analytics title and url, and the two listeners go to the background and bottom
        // clicks.
        PromptShareDialog dialog = new PromptShareDialog();
        ShareHelper.ShareTarget shareTarget = new ShareHelper.ShareTarget();
        shareTarget.setTitle(shareTitile);
        shareTarget.setUrl(shareContent);
        shareTarget.setCount(0);
        dialog.setAnalytics(shareTarget);
        dialog.setBackgroundClickListener(backgroudListner);
        dialog.setBottomClickListener(shareListner);
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_STRING", backgroudTitle);
        bundle.putString("EXTRA_STRING2", progressTitile);
        bundle.putString("EXTRA_STRING3", ShareMessage);
        dialog.setArguments(bundle);
        dialog.setActivity(context);
        // Here the title argument fills the first slot of setShareData and content the second,
        // which is the reverse of the order in the other publish overloads.
        dialog.setShareData(title, content, url, pic);
        dialog.show(context.getSupportFragmentManager(), "PublishVideoShareDialog");
    }

    /**
     * Album share: the link is taken as given from getShare_url rather than built, and the content
     * type is 20. The success callback, stats and analytics with url "echoSitcomAlbum" are keyed
     * by the album id.
     */
    public static void showAlbumShareDialog(FragmentActivity context, LiveContent info,
                                            ShareHelper.ShareSuccessCallback successCallback, int shareType) {
        String name = info.getName();
        String shareInfo = info.getInfo();
        String url = info.getShare_url();
        String pic = info.getPic();
        ShareView view = new ShareView();
        ShareHelper mShareHelper = view.getHelper();
        mShareHelper.setActivity(context);
        mShareHelper.setContentType(20);
        mShareHelper.setExtraId(info.getId());
        mShareHelper.setLiveInfo(info);
        mShareHelper.setShareData(name, shareInfo, url, pic);
        mShareHelper.setSuccessCallback(successCallback);
        ShareHelper.ShareStats stats = new ShareHelper.ShareStats();
        stats.setStatId(0);
        stats.setStatTag(info.getId());
        mShareHelper.setStats(stats);
        ShareHelper.ShareTarget shareAnalytics = new ShareHelper.ShareTarget();
        shareAnalytics.setTitle(info.getId());
        shareAnalytics.setUrl("echoSitcomAlbum");
        shareAnalytics.setCount(0);
        mShareHelper.setAnalytics(shareAnalytics);
        view.show(context.getSupportFragmentManager(), "showAlbumShareDialog");

    }

    public static void showMvShareDialog(FragmentActivity context,
                                         LiveContent info, ShareHelper.ShareCallback callback, int shareType) {
        // Records "echoMv" as the analytics url whatever the runtime type of info.
        showMvShareDialog(context, info, callback, shareType, "echoMv");
    }


    /**
     * getShareParams supplies name, info, link and picture, while the original info still goes to
     * setLiveInfo and provides the ids. The content type is 5 for an MMv and 12 otherwise. type is
     * used only as the analytics url.
     */
    public static void showMvShareDialog(FragmentActivity context,
                                         LiveContent info, ShareHelper.ShareCallback callback, int shareType, String type) {
        LiveContent content = getShareParams(info);
        String name = content.getName();
        String shareInfo = content.getInfo();
        String url = content.getShare_url();
        String pic = content.getPic();
        ShareHelper.ShareStats stats = new ShareHelper.ShareStats();
        stats.setStatId(0);
        stats.setStatTag(info.getId());
        ShareHelper.ShareTarget shareAnalytics = new ShareHelper.ShareTarget();
        shareAnalytics.setTitle(info.getId());
        shareAnalytics.setUrl(type);
        shareAnalytics.setCount(0);
        ShareView view = new ShareView();
        ShareHelper mShareHelper = view.getHelper();
        mShareHelper.setActivity(context);
        mShareHelper.setLiveInfo(info);
        mShareHelper.setContentType(info instanceof MMv ? 5 : 12);
        mShareHelper.setExtraId(info.getId());
        mShareHelper.setShareData(name, shareInfo, url, pic);
        mShareHelper.setCallback2(callback);
        mShareHelper.setStats(stats);
        mShareHelper.setAnalytics(shareAnalytics);
        view.show(context.getSupportFragmentManager(), "showMvShareDialog");
    }

    /**
     * Same null and finishing guard as the topic share. The share text, link and picture are read
     * from the event's public fields.
     */
    public static void showEventShare(FragmentActivity fragmentActivity,
                                      MEvent event) {
        if (null == fragmentActivity || fragmentActivity.isFinishing()) {
            return;
        }

        final String id = event.getId();
        ShareView view = new ShareView();
        ShareHelper mShareHelper = view.getHelper();
        mShareHelper.setActivity(fragmentActivity);
        mShareHelper.setEvent(event);
        mShareHelper.setExtraId(id);
        mShareHelper.setContentType(ShareUtils.getShareTypeCode("echoEvent"));
        mShareHelper.setShareData(
                event.getTitle(), event.share_text,
                event.share_url, event.share_pic);
        ShareHelper.ShareTarget analytics = new ShareHelper.ShareTarget();
        if (id != null) {
            analytics.setTitle(id);
        }
        if ("echoEvent" != null) {
            analytics.setUrl("echoEvent");
        }
        analytics.setCount(0);
        mShareHelper.setAnalytics(analytics);

        view.show(fragmentActivity.getSupportFragmentManager(), "event");
    }


    /**
     * LanguageManager.isOverseasApp() picks the dialog. The international one receives shareType
     * through setShareType and gets no activity or extra id. The other receives the activity, the
     * extra id, shareType through setShareType2 and isH through setHideSystemUi. Both use code 5
     * and url "echoMv" for an MMv, and code 12 and url "echoLiveNew" otherwise.
     */
    public static void showLiveShareDialog(final FragmentActivity context, final LiveContent content,
                                           final ShareHelper.ShareCallback callback, int shareType, boolean isH) {
        LiveContent newContent = getShareParams(content);
        String name = newContent.getName();
        String info = newContent.getInfo();
        String shareUrl = newContent.getShare_url();
        String pic = newContent.getPic();
        ShareHelper.ShareStats stats = new ShareHelper.ShareStats();
        stats.setStatId(0);
        stats.setStatTag(content.getId());
        ShareHelper.ShareTarget analytics = new ShareHelper.ShareTarget();
        analytics.setTitle(content.getId());
        analytics.setUrl(content instanceof MMv ? "echoMv" :
                "echoLiveNew");
        analytics.setCount(0);
        if (LanguageManager.isOverseasApp()) {
            LiveInternationalShareDialog dialog = new LiveInternationalShareDialog();
            dialog.setShareType(shareType);
            dialog.setLiveInfo(content);
            dialog.setLiveType(content instanceof MMv ? 5 :
                    12);
            dialog.setShareData(name, info, shareUrl, pic);
            dialog.setCallback2(callback);
            dialog.setStats(stats);
            dialog.setAnalytics(analytics);
            dialog.show(context.getSupportFragmentManager(), "showLiveShareDialog");

        } else {
            LiveShareDialog dialog = new LiveShareDialog();
            dialog.setActivity(context);
            dialog.setLiveInfo(content);
            dialog.setContentType(content instanceof MMv ? 5 :
                    12);
            dialog.setExtraId(content.getId());
            dialog.setShareData(name, info, shareUrl, pic);
            dialog.setCallback2(callback);
            dialog.setShareType2(shareType);
            dialog.setStats(stats);
            dialog.setAnalytics(analytics);
            dialog.setHideSystemUi(isH);
            dialog.show(context.getSupportFragmentManager(), "showLiveShareDialog");
        }
    }

    /**
     * Returns a new MLive that carries only name, info, share url and picture, leaving the input
     * untouched. For an MMv or MLive, a non-empty share text replaces the name and a non-empty
     * share picture replaces the picture. For example, an MMv named "Song" with empty share text
     * and share picture "p.jpg" yields name "Song" and picture "p.jpg".
     */
    private static LiveContent getShareParams(LiveContent liveContent) {
        String name = null;
        String info = null;
        String shareUrl = null;
        String pic = null;
        if (liveContent instanceof MMv) {
            MMv mv = (MMv) liveContent;
            if (TextUtils.isEmpty(mv.getShare_text())) {
                name = liveContent.getName();
            } else {
                name = mv.getShare_text();
            }
            if (TextUtils.isEmpty(mv.getShare_pic())) {
                pic = liveContent.getPic();
            } else {
                pic = mv.getShare_pic();
            }
        } else if (liveContent instanceof MLive) {
            MLive live = (MLive) liveContent;
            if (TextUtils.isEmpty(live.getShare_text())) {
                name = liveContent.getName();
            } else {
                name = live.getShare_text();
            }
            if (TextUtils.isEmpty(live.getShare_pic())) {
                pic = liveContent.getPic();
            } else {
                pic = live.getShare_pic();
            }
        }


        // Fallbacks: an empty name takes the model's name and a null picture takes the model's
        // picture. A LiveContent that is neither MMv nor MLive reaches this point with both null,
        // so it gets the model's own values.
        MLive content = new MLive();
        name = TextUtils.isEmpty(name) ? liveContent.getName() : name;
        info = liveContent.getInfo();
        shareUrl = liveContent.getShare_url();
        pic = pic == null ? liveContent.getPic() : pic;
        content.setName(name);
        content.setInfo(info);
        content.setShare_url(shareUrl);
        content.setPic(pic);
        return content;
    }


    public static void showShareFeedDialog(FragmentActivity fragmentActivity, MFeed feed) {
        if (null == fragmentActivity || fragmentActivity.isFinishing()) {
            return;
        }
        // feed must be non-null because it is read here first. String concatenation turns the
        // activity id into the String used as the extra id, stats tag and analytics title.
        final String id = feed.getActivity_id() + "";
        // Empty defaults apply when the feed has no share info. An empty img then makes the
        // picture the app icon.
        String img = "";
        Object pic = img;
        String content = "";
        String title = "";
        String url = "";
        if (feed != null && feed.getShare_info() != null) {
            img = feed.getShare_info().getImage();
            pic = img;
            // The share info's title fills the first (content) slot of setShareData and its
            // content fills the second (title) slot.
            content = feed.getShare_info().getTitle();
            title = feed.getShare_info().getContent();
            url = feed.getShare_info().getUrl();
        }

        FeedRepostDialog dialog = new FeedRepostDialog();
        dialog.setActivity(fragmentActivity);
        dialog.setExtraId(id);
        dialog.setContentType(ShareUtils.getShareTypeCode("echoUserActivity"));
        dialog.setFeed(feed);
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the app icon
        // drawable.
        dialog.setShareData(content, title, url, TextUtils.isEmpty(img) ? R.drawable.icon_share_app : pic);
        ShareHelper.ShareStats stats = new ShareHelper.ShareStats();
        stats.setStatId(0);
        stats.setStatTag(id);
        dialog.setStats(stats);
        ShareHelper.ShareTarget analytics = new ShareHelper.ShareTarget();
        if (id != null) {
            analytics.setTitle(id);
        }
        if ("echoUserActivity" != null) {
            analytics.setUrl("echoUserActivity");
        }
        analytics.setCount(0);
        dialog.setAnalytics(analytics);
        dialog.show(fragmentActivity.getSupportFragmentManager(), "ShareActivityFeedDialog");
    }

    /**
     * Group share with content type 18. Analytics gets the id and url "echoGroup" but no setCount
     * call, and no stats object is attached.
     */
    public static void showGroupShareDialog(FragmentActivity context, String name, String info,
                                            String url, String pic, String id) {
        ShareHelper.ShareTarget analytics = new ShareHelper.ShareTarget();
        analytics.setTitle(id);
        analytics.setUrl("echoGroup");
        ShareView view = new ShareView();
        ShareHelper mShareHelper = view.getHelper();
        mShareHelper.setActivity(context);
        mShareHelper.setContentType(18);
        mShareHelper.setExtraId(id);
        mShareHelper.setShareData(name, info, url, pic);
        mShareHelper.setAnalytics(analytics);
        view.show(context.getSupportFragmentManager(), "GroupShareDialog");
    }

    /**
     * Launches LuckyMusicShareActivity from APPConfig.getFirstActivity() rather than from a passed
     * context, so that method must return a live activity or startActivity cannot run. The data is
     * sent as EXTRA_STRING2 and the address as "address".
     */
    public static void showLuckyMusicShareDialog(String data, String address) {
        Activity activity = APPConfig.getFirstActivity();
        Intent intent = new Intent(activity, LuckyMusicShareActivity.class);
        intent.putExtra("EXTRA_STRING2", data);
        intent.putExtra("address", address);
        activity.startActivity(intent);

    }
}
