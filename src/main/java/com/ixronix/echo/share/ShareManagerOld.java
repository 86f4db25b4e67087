/*
 * Builds, configures and shows the app's share dialogs for each kind of content (voices, channels,
 * topics, events, feeds, live and MV items, albums, groups, invites and publish prompts). Every
 * builder is static and keeps no state between calls. Most follow one sequence: create a dialog,
 * attach the activity, set a numeric share type and an id, hand over title/content/link/image
 * through shareContent, attach a ShareStats as share callback and a ShareTarget as share listener,
 * then show it on the activity's support FragmentManager under a fixed tag. Several builders
 * switch to an international dialog when LanguageManager.isOverseasApp() is true. shareVoice and
 * shareWithoutDialog skip the dialog and drive ShareHelper directly, choosing the channel from a
 * numeric code.
 */
package com.ixronix.echo.share;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.IKeepProguard;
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
import com.ixronix.echo.share.ShareHelper.ShareCallback;
import com.ixronix.echo.share.ShareHelper.ShareStats;
import com.ixronix.echo.share.ShareHelper.ShareSuccessCallback;
import com.ixronix.echo.share.ShareHelper.ShareTarget;
import com.ixronix.echo.ui2.ugc.mv.PromptShareDialog;

/**
 * Holder-based singleton; every public builder below is static, so the instance carries no share
 * state.
 */
public class ShareManagerOld extends VolleyTagBase implements IKeepProguard {

    private ShareManagerOld() {
    }

    /**
     * The JVM initializes this nested class only when getInstance first touches it, so the
     * instance is created lazily and exactly once.
     */
    private static class SingletonHolder {
        private static final ShareManagerOld instance = new ShareManagerOld();
    }

    public static ShareManagerOld getInstance() {
        return SingletonHolder.instance;
    }

    private static ShareManagerOld mShareManager = null;
    public static final int TITLE_MAX_LEN = 20;
    public static final int CONTENT_MAX_LEN = 140;
    /**
     * Resolved once during class initialization, so AppConfig.getApplication() must already return
     * a live application the first time this class is loaded; later locale changes are not
     * reflected in these two constants.
     */
    public static final String SHARE_TITLE = AppConfig.getApplication().getString(R.string.share_invite_wx_title);
    public static final String SHARE_INFO = AppConfig.getApplication().getString(R.string.now_start_use);

    /**
     * Generic chooser for arbitrary content. The dialog's share-url slot and the stats tag both
     * receive extraId, while the actual link travels inside shareContent. statTag is converted by
     * ShareUtils.getShareTypeCode into the dialog's numeric type and is also kept verbatim as the
     * target's url for analytics.
     */
    public static ShareChooserDialog showDefaultShareDialog(FragmentActivity activity, String title, String content,
                                                            String url, Object imgUrl, String extraId, String statTag) {
        ShareChooserDialog shareDialog = new ShareChooserDialog();
        shareDialog.attachActivity(activity);
        shareDialog.setShareUrl(extraId);
        shareDialog.setShareType(ShareUtils.getShareTypeCode(statTag));
        // A null imgUrl is replaced by the boxed drawable id of the app icon, which is why the
        // image parameter is typed Object rather than String.
        shareDialog.shareContent(title, content, url, imgUrl == null ? R.drawable.icon_share_app : imgUrl);

        ShareStats stats = new ShareStats();
        // Stats id is always 0 in this class; only the tag varies, set here to the caller's
        // extraId.
        stats.setStatId(0);
        stats.setStatTag(extraId);
        shareDialog.setShareCallback(stats);

        ShareTarget target = new ShareTarget();
        // Null ids and tags are skipped rather than written, so the target keeps whatever defaults
        // ShareTarget starts with.
        if (null != extraId) {
            target.setTitle(extraId);
        }

        if (null != statTag) {
            target.setUrl(statTag);
        }
        target.setCount(0);
        shareDialog.setShareListener(target);
        shareDialog.show(activity.getSupportFragmentManager(), "DefaultShareDialog");
        return shareDialog;
    }

    /**
     * Same wiring as showDefaultShareDialog, but content goes through shareContentSilently and
     * requestSystemUi is forwarded. The image fallback uses TextUtils.isEmpty, so both null and ""
     * fall back to the app icon, whereas the default variant falls back only on null.
     */
    public static ShareChooserDialog showPureImgShareDialog(FragmentActivity activity, String title, String content,
                                                           String url, String imgUrl,
                                                           String extraId,
                                                           String statTag, boolean requestSystemUi) {
        ShareChooserDialog shareDialog = new ShareChooserDialog();
        shareDialog.attachActivity(activity);
        shareDialog.setShareUrl(extraId);
        shareDialog.setShareType(ShareUtils.getShareTypeCode(statTag));
        shareDialog.shareContentSilently(title, content, url,
                TextUtils.isEmpty(imgUrl) ? R.drawable.icon_share_app : imgUrl,
                requestSystemUi);

        ShareStats stats = new ShareStats();
        stats.setStatId(0);
        stats.setStatTag(extraId);
        shareDialog.setShareCallback(stats);

        ShareTarget target = new ShareTarget();
        if (null != extraId) {
            target.setTitle(extraId);
        }

        if (null != statTag) {
            target.setUrl(statTag);
        }
        target.setCount(0);
        shareDialog.setShareListener(target);
        shareDialog.show(activity.getSupportFragmentManager(), "DefaultShareDialog");
        return shareDialog;
    }

    /**
     * Topic share. Returns without doing anything when the activity is null or finishing, because
     * showing a fragment dialog on a finishing activity would fail. The topic itself is handed to
     * the dialog before shareContent, and the topic's H5 url is the shared link.
     */
    public static void showShareFeedDialog(FragmentActivity activity, MTopic event) {
        if (activity == null || activity.isFinishing())
            return;
        String extraId = event.getId();

        ShareTopicDialog shareDialog = new ShareTopicDialog();
        shareDialog.attachActivity(activity);
        shareDialog.setShareUrl(extraId);
        shareDialog.shareTopic(event);
        // The fixed tag doubles as the source of the numeric share type and as the analytics url
        // on the target.
        String type = "echoTopic";
        shareDialog.setShareType(ShareUtils.getShareTypeCode(type));
        shareDialog.shareContent(event.getName(), event.getShare_text(), event.getH5_url(), event.getImg_url());

        ShareTarget target = new ShareTarget();
        if (null != extraId) {
            target.setTitle(extraId);
        }

        if (null != type) {
            target.setUrl(type);
        }
        target.setCount(0);
        shareDialog.setShareListener(target);
        shareDialog.show(activity.getSupportFragmentManager(), "event");
    }

    /**
     * Voice share. The link is built by ShareUtils.buildShareUrl with kind 0 and the voice id.
     * shareSuccessCallback is notified through the dialog's data listener. Only the domestic
     * ShareOptionsDialog gets the activity attached, the voice object, the fixed type 0 and the
     * caller's shareType via setShareType3; the international dialog receives only the content and
     * the three listeners.
     */
    public static void showVoiceShareDialog(final FragmentActivity activity, MVoiceDetails voice,
                                            ShareHelper.ShareSuccessCallback shareSuccessCallback, int shareType) {

        // 从data/item读分享参数
        String title = voice.getName();
        String info = voice.getDes();
        String url = ShareUtils.buildShareUrl(0, voice.getId());
        String img = voice.getPic_500();

        // Stats and target are built before the branch so both dialog kinds report under the same
        // voice id and the "echoSound" tag.
        ShareStats stats = new ShareStats();
        stats.setStatId(0);
        stats.setStatTag(voice.getId());

        ShareTarget target = new ShareTarget();
        target.setTitle(voice.getId());
        target.setUrl("echoSound");
        target.setCount(0);
        if (LanguageManager.isOverseasApp()) {
            InternationalShareDialog internationalShareDialog = new InternationalShareDialog();
            internationalShareDialog.shareContent(title, info, url, img);
            internationalShareDialog.setShareDataListener(shareSuccessCallback);
            internationalShareDialog.setShareCallback(stats);
            internationalShareDialog.setShareListener(target);
            internationalShareDialog.show(activity.getSupportFragmentManager(), "VoiceShareDialog");
        } else {
            // 分享
            ShareOptionsDialog shareDialog = new ShareOptionsDialog();
            shareDialog.attachActivity(activity);
            shareDialog.setVoiceDetails(voice);
            shareDialog.setShareType(0);
            shareDialog.setShareUrl(voice.getId());
            shareDialog.shareContent(title, info, url, img);
            shareDialog.setShareDataListener(shareSuccessCallback);
            shareDialog.setShareType3(shareType);
            shareDialog.setShareCallback(stats);
            shareDialog.setShareListener(target);
            shareDialog.show(activity.getSupportFragmentManager(), "VoiceShareDialog");
        }
    }

    /**
     * Direct voice share with no dialog. requestCode picks the channel: 152 calls shareSina, 151
     * shareWeixin, 150 shareWeixinCircle. Any other code fully configures the helper but shares
     * nothing.
     */
    public static void shareVoice(FragmentActivity activity, MVoiceDetails voice,
                                  int requestCode) {
        ShareHelper helper = new ShareHelper(activity);
        // The voice is handed to the helper as LiveContent through an explicit cast. Helper data,
        // stats and analytics must all be set before one of the share calls below runs.
        helper.setData((LiveContent) voice);
        helper.setShareData(voice.getName(), voice.getDes(),
                ShareUtils.buildShareUrl(0, voice.getId()), voice.getPic_500());
        helper.setContentType(0);
        helper.setExtraId(voice.getId());
        ShareStats stats = new ShareStats();
        stats.setStatId(0);
        stats.setStatTag(voice.getId());
        helper.setStats(stats);
        ShareTarget target = new ShareTarget();
        target.setTitle(voice.getId());
        target.setUrl("echoSound");
        target.setCount(0);
        helper.setAnalytics(target);
        if (requestCode == 152) {
            helper.shareSina();
        } else if (requestCode == 151) {
            helper.shareWeixin();
        } else if (requestCode == 150) {
            helper.shareWeixinCircle();
        }
    }

    /**
     * Dialog-less share for arbitrary content, using the same 150/151/152 channel codes as
     * shareVoice. Unlike shareVoice, no ShareStats is attached, and content goes through
     * setShareDataWithMusic with null as the music argument. shareType is converted to the
     * helper's content type and is also stored as the target url when non-null.
     */
    public static void shareWithoutDialog(FragmentActivity activity, String title, String content, String shareUrl,
                                          Object imgUrl, String extraId, String shareType, int channel) {
        ShareHelper helper = new ShareHelper();
        helper.setActivity(activity);
        helper.setExtraId(extraId);
        helper.setContentType(ShareUtils.getShareTypeCode(shareType));
        helper.setShareDataWithMusic(title, content, shareUrl, imgUrl, null);
        ShareTarget target = new ShareTarget();
        if (extraId != null) {
            target.setTitle(extraId);
        }
        if (null != shareType) {
            target.setUrl(shareType);
        }
        target.setCount(0);
        helper.setAnalytics(target);
        if (channel == 152) {
            helper.shareSina();
        } else if (channel == 151) {
            helper.shareWeixin();
        } else if (channel == 150) {
            helper.shareWeixinCircle();
        }
    }

    /**
     * Channel share. The link comes from buildShareUrl with kind 1. Neither branch attaches a
     * ShareStats, only the ShareTarget tagged "echoChannel". The international dialog is put in
     * share mode 1 and is not attached to the activity. The domestic chooser receives the channel
     * object and share type 1.
     */
    public static void showChannelShareDialog(FragmentActivity activity, MChannel channel) {
        String title = channel.getName();
        String info = channel.getInfo();
        String url = ShareUtils.buildShareUrl(1, channel.getId());
        String img = channel.getPic_500();

        ShareTarget target = new ShareTarget();
        target.setTitle(channel.getId());
        target.setUrl("echoChannel");
        target.setCount(0);
        if (LanguageManager.isOverseasApp()) {
            InternationalShareDialog shareDialog = new InternationalShareDialog();
            shareDialog.shareContent(title, info, url, channel.getPic_500());
            shareDialog.setShareListener(target);
            shareDialog.setShareMode(1);
            shareDialog.show(activity.getSupportFragmentManager(), "ChannelShareDialog");
        } else {
            // 分享
            ShareChooserDialog shareDialog = new ShareChooserDialog();
            shareDialog.attachActivity(activity);
            shareDialog.setChannel(channel);
            shareDialog.setShareType(1);
            shareDialog.setShareUrl(channel.getId());
            shareDialog.shareContent(title, info, url, img);
            shareDialog.setShareListener(target);
            shareDialog.show(activity.getSupportFragmentManager(), "ChannelShareDialog");
        }
    }

    /**
     * Share offered around a voice download. Wiring matches the domestic voice dialog, but the
     * target count is 1 instead of 0. A successful share reports offline usage to
     * VipOfflineManager with the share type the dialog passes back.
     */
    public static void showDownloadVoiceShareDialog(FragmentActivity activity, MVoiceDetails voice) {
        String title = voice.getName();
        String info = voice.getDes();
        String url = ShareUtils.buildShareUrl(0, voice.getId());
        String img = voice.getPic_500();

        DownloadShareDialog shareDialog = new DownloadShareDialog();
        shareDialog.attachActivity(activity);
        shareDialog.setVoiceDetails(voice);
        shareDialog.setShareType(0);
        shareDialog.setShareUrl(voice.getId());
        shareDialog.shareContent(title, info, url, img);

        ShareStats stats = new ShareStats();
        stats.setStatId(0);
        stats.setStatTag(voice.getId());
        shareDialog.setShareCallback(stats);

        ShareTarget target = new ShareTarget();
        target.setTitle(voice.getId());
        target.setUrl("echoSound");
        target.setCount(1);
        shareDialog.setShareListener(target);
        // The anonymous callback is the only success handler here, so callers of this method
        // cannot observe the result themselves.
        shareDialog.setShareDataListener(new ShareSuccessCallback() {
            @Override
            public void onSuccess(int shareType) {
                VipOfflineManager.getInstance().reportOfflineUsage(shareType);
            }
        });
        shareDialog.show(activity.getSupportFragmentManager(), "DownloadVoiceShareDialog");
    }

    /**
     * Invite dialog with fixed content: the title and info constants resolved at class load, a
     * fixed download link and the app icon. The phone number is handed to the dialog, and the user
     * may dismiss it.
     */
    public static void showInviteFriendDialog(FragmentActivity activity, String number) {
        InviteFriendDialog dialog = new InviteFriendDialog();
        dialog.attachActivity(activity);
        dialog.shareContent(SHARE_TITLE, SHARE_INFO, "https://share.example/index/download", R.drawable.icon_share_app);
        dialog.setPhoneNumber(number);
        dialog.setCancelable(true);
        dialog.show(activity.getSupportFragmentManager(), "InviteFriendDialog");
    }

    /**
     * Only attaches the activity and forwards the four values to shareContent unchanged. The int
     * id goes in the last slot, and no stats or target listener is attached.
     */
    public static void showInviteShareDialog(FragmentActivity activity, String text, String title, String imgUrl, int id) {
        InviteShareDialog dialog = new InviteShareDialog();
        dialog.attachActivity(activity);
        dialog.shareContent(text, title, imgUrl, id);

        dialog.show(activity.getSupportFragmentManager(), "InviteShareDialog");
    }

    /**
     * Post-publish prompt. Success, cancel and error all invoke onClickListener.onClick(null), so
     * the listener runs whatever the outcome and must accept a null View. The dialog is returned
     * so the caller can keep a handle on it.
     */
    public static PromptShareDialog showPublishShareDialog(FragmentActivity activity, String title,
            String content, String url, String img, String shareResult,
            View.OnClickListener onClickListener) {
        PromptShareDialog shareDialog = new PromptShareDialog();
        // The target title carries the caller's shareResult string, and the tag is fixed to
        // "publishUGC".
        ShareTarget target = new ShareTarget();
        target.setTitle(shareResult);
        target.setUrl("publishUGC");
        target.setCount(0);
        shareDialog.setShareListener(target);
        shareDialog.setShareImageListener(new ShareCallback() {
            @Override
            public void shareSuccess(int id) {
                onClickListener.onClick(null);
            }

            @Override
            public void shareCancel() {
                onClickListener.onClick(null);
            }

            @Override
            public void shareError() {
                onClickListener.onClick(null);
            }
        });

        // The three texts are passed as fragment arguments under the EXTRA_STRING keys.
        // setArguments must run before show, because a fragment's arguments cannot be replaced
        // once it has been added to a manager.
        Bundle arg = new Bundle();
        arg.putString("EXTRA_STRING", activity.getString(R.string.publish_success));
        arg.putString("EXTRA_STRING2", activity.getString(R.string.publish_share_tips1));
        arg.putString("EXTRA_STRING3", activity.getString(R.string.publish_bottom_look_my_echo));
        shareDialog.setArguments(arg);
        shareDialog.attachActivity(activity);
        shareDialog.shareContent(title, content, url, img);
        shareDialog.show(activity.getSupportFragmentManager(), "PublishVideoShareDialog");
        return shareDialog;
    }

    /**
     * Variant shown after joining a game. The same listener is also installed as the cancel and
     * bottom click handler, so it can fire from a button press as well as from any share outcome,
     * always with a null View when a share outcome triggers it. Nothing is returned.
     */
    public static void showPublishShareDialog2(final FragmentActivity activity, String title,
            String content, String url, String img, String shareResult,
            final View.OnClickListener onClickListener) {
        PromptShareDialog shareDialog = new PromptShareDialog();
        ShareTarget target = new ShareTarget();
        target.setTitle(shareResult);
        target.setUrl("publishUGC");
        target.setCount(0);
        shareDialog.setShareListener(target);
        shareDialog.setCancelClickListener(onClickListener);
        shareDialog.setBottomClickListener(onClickListener);
        shareDialog.setShareImageListener(new ShareCallback() {
            @Override
            public void shareSuccess(int id) {
                onClickListener.onClick(null);
            }

            @Override
            public void shareCancel() {
                onClickListener.onClick(null);
            }

            @Override
            public void shareError() {
                onClickListener.onClick(null);
            }
        });

        Bundle arg = new Bundle();
        arg.putString("EXTRA_STRING", activity.getString(R.string.join_game_success));
        arg.putString("EXTRA_STRING2", activity.getString(R.string.publish_share_tips1));
        arg.putString("EXTRA_STRING3", activity.getString(R.string.publish_bottom_back_my_team));
        shareDialog.setArguments(arg);
        shareDialog.attachActivity(activity);
        shareDialog.shareContent(title, content, url, img);
        shareDialog.show(activity.getSupportFragmentManager(), "PublishVideoShareDialog");
    }

    /**
     * Fully parameterized publish prompt: the caller supplies all three texts, the analytics tag,
     * and separate background and bottom listeners. No image-share callback is installed, so share
     * outcomes do not reach either listener through this method.
     */
    public static void showPublishShareDialog(FragmentActivity activity, String title,
            String content, String url, String img, String topTitle,
            String middleTitle, String bottomTitle, String shareResult, String shareTag,
            View.OnClickListener backgroundListener, View.OnClickListener bottomListener) {
        PromptShareDialog shareDialog = new PromptShareDialog();
        ShareTarget target = new ShareTarget();
        target.setTitle(shareResult);
        target.setUrl(shareTag);
        target.setCount(0);
        shareDialog.setShareListener(target);
        shareDialog.setBackgroundClickListener(backgroundListener);
        shareDialog.setBottomClickListener(bottomListener);

        Bundle arg = new Bundle();
        arg.putString("EXTRA_STRING", topTitle);
        arg.putString("EXTRA_STRING2", middleTitle);
        arg.putString("EXTRA_STRING3", bottomTitle);
        shareDialog.setArguments(arg);
        shareDialog.attachActivity(activity);
        shareDialog.shareContent(title, content, url, img);
        shareDialog.show(activity.getSupportFragmentManager(), "PublishVideoShareDialog");
    }

    /**
     * Attaches only the activity and the add-click listener. No content, stats or target is set
     * here.
     */
    public static void showPostVoiceShareDialog(FragmentActivity activity, PostVoiceShareDialog.OnAddClickListener listener) {
        PostVoiceShareDialog dialog = new PostVoiceShareDialog();
        dialog.attachActivity(activity);
        dialog.setShareCallback(listener);
        dialog.show(activity.getSupportFragmentManager(), "PostVoiceShareDialog");
    }

    /**
     * Album share driven by explicit fields instead of a LiveContent. The id is used as share url,
     * stats tag and target title, while shareUrl is the real link. The type is fixed at 20, and
     * the caller's shareType is passed through setShareType3.
     */
    @Deprecated
    public static void showAlbumShareDialog(FragmentActivity activity, String id,String shareUrl,
                                            String name,
                                            String info, String pic,
                                            ShareSuccessCallback shareSuccessCallback,
                                            int shareType) {

        ShareOptionsDialog shareDialog = new ShareOptionsDialog();
        shareDialog.attachActivity(activity);
        shareDialog.setShareType(20);
        shareDialog.setShareUrl(id);
        shareDialog.shareContent(name, info, shareUrl, pic);
        shareDialog.setShareDataListener(shareSuccessCallback);
        shareDialog.setShareType3(shareType);
        ShareHelper.ShareStats stats = new ShareStats();
        stats.setStatId(0);
        stats.setStatTag(id);
        shareDialog.setShareCallback(stats);
        ShareHelper.ShareTarget target = new ShareTarget();
        target.setTitle(id);
        target.setUrl("echoSitcomAlbum");
        target.setCount(0);
        shareDialog.setShareListener(target);
        shareDialog.show(activity.getSupportFragmentManager(), "showAlbumShareDialog");
    }
    /**
     * Same album wiring as the deprecated overload, with every field read from the LiveContent,
     * which is also attached via setLiveInfo. The link is content.getShare_url() rather than one
     * built by ShareUtils.
     */
    public static void showAlbumShareDialog(FragmentActivity activity, LiveContent content,
            ShareHelper.ShareSuccessCallback shareSuccessCallback,
            int shareType) {

        ShareOptionsDialog shareDialog = new ShareOptionsDialog();
        shareDialog.attachActivity(activity);
        shareDialog.setShareType(20);
        shareDialog.setShareUrl(content.getId());
        shareDialog.setLiveInfo(content);
        shareDialog.shareContent(content.getName(), content.getInfo(), content.getShare_url(),
                content.getPic());
        shareDialog.setShareDataListener(shareSuccessCallback);
        shareDialog.setShareType3(shareType);
        ShareHelper.ShareStats stats = new ShareStats();
        stats.setStatId(0);
        stats.setStatTag(content.getId());
        shareDialog.setShareCallback(stats);
        ShareHelper.ShareTarget target = new ShareTarget();
        target.setTitle(content.getId());
        target.setUrl("echoSitcomAlbum");
        target.setCount(0);
        shareDialog.setShareListener(target);
        shareDialog.show(activity.getSupportFragmentManager(), "showAlbumShareDialog");
    }

    /**
     * Convenience overload that uses "echoMv" as the analytics action.
     */
    public static void showMvShareDialog(FragmentActivity activity, LiveContent content,
            final ShareHelper.ShareCallback callback,
            int shareType) {
        showMvShareDialog(activity, content, callback, shareType, "echoMv");
    }

    /**
     * MV or live share with caller-chosen analytics action. The displayed text and image come from
     * getShareParams, but ids for stats, target and share url are read from the original content,
     * because the derived copy has no id set. Both branches map MMv to 5 and anything else to 12.
     * The international dialog takes that value as media type and the caller's shareType as its
     * share type, while the domestic dialog takes it as share type and the caller's value via
     * setShareType3.
     */
    public static void showMvShareDialog(FragmentActivity activity, LiveContent content,
            final ShareHelper.ShareCallback callback,
            int shareType,String action) {
        LiveContent liveContent = getShareParams(content);
        String name = liveContent.getName();
        String info = liveContent.getInfo();
        String shareUrl = liveContent.getShare_url();
        String pic = liveContent.getPic();

        ShareHelper.ShareStats stats = new ShareStats();
        stats.setStatId(0);
        stats.setStatTag(content.getId());

        ShareHelper.ShareTarget target = new ShareTarget();
        target.setTitle(content.getId());
        target.setUrl(action);
        target.setCount(0);
        if (LanguageManager.isOverseasApp()) {
            LiveInternationalShareDialog shareDialog = new LiveInternationalShareDialog();
            shareDialog.setShareType(shareType);
            shareDialog.setLiveInfo(content);
            shareDialog.setMediaType(content instanceof MMv ? 5 : 12);
            shareDialog.shareContent(name, info, shareUrl, pic);
            shareDialog.setShareImageListener(callback);
            shareDialog.setShareCallback(stats);
            shareDialog.setShareListener(target);
            shareDialog.show(activity.getSupportFragmentManager(), "showMvShareDialog");
        } else {
            ShareOptionsDialog shareDialog = new ShareOptionsDialog();
            shareDialog.attachActivity(activity);
            shareDialog.setLiveInfo(content);
            shareDialog.setShareType(
                    content instanceof MMv ? 5 : 12);
            shareDialog.setShareUrl(content.getId());
            shareDialog.shareContent(name, info, shareUrl, pic);
            shareDialog.setShareImageListener(callback);
            shareDialog.setShareType3(shareType);
            shareDialog.setShareCallback(stats);
            shareDialog.setShareListener(target);
            shareDialog.show(activity.getSupportFragmentManager(), "showMvShareDialog");
        }
    }

    /**
     * Event share, with the same finishing-activity guard as the topic dialog. Text, link and
     * image are read straight from the event's public share_ fields, and no ShareStats is
     * attached.
     */
    public static void showEventShare(FragmentActivity activity, MEvent event) {
        if (activity == null || activity.isFinishing())
            return;
        String extraId = event.getId();

        FeedShareDialog shareDialog = new FeedShareDialog();
        shareDialog.attachActivity(activity);
        shareDialog.setEvent(event);
        shareDialog.setShareUrl(extraId);
        String type = "echoEvent";
        shareDialog.setShareType(ShareUtils.getShareTypeCode(type));
        shareDialog.shareContent(event.getTitle(), event.share_text, event.share_url,event.share_pic);

        ShareTarget target = new ShareTarget();
        if (null != extraId) {
            target.setTitle(extraId);
        }

        if (null != type) {
            target.setUrl(type);
        }
        target.setCount(0);
        shareDialog.setShareListener(target);
        shareDialog.show(activity.getSupportFragmentManager(), "event");
    }

    /**
     * Live-room share, similar to showMvShareDialog except that the analytics tag is chosen by
     * type: "echoMv" for MMv, "echoLiveNew" otherwise. requestSystemUi only reaches the domestic
     * LiveShareDialog through setHideSystemUi; the international dialog ignores it. The domestic
     * dialog receives the caller's shareType via setShareType2.
     */
    public static void showLiveShareDialog(FragmentActivity activity,
            LiveContent content,
            final ShareHelper.ShareCallback callback,
            int shareType, boolean requestSystemUi) {
        // requestSystemUi 是否需要退回系统UI

        LiveContent liveContent = getShareParams(content);
        String name = liveContent.getName();
        String info = liveContent.getInfo();
        String shareUrl = liveContent.getShare_url();
        String pic = liveContent.getPic();

        ShareHelper.ShareStats stats = new ShareStats();
        stats.setStatId(0);
        stats.setStatTag(content.getId());

        ShareHelper.ShareTarget target = new ShareTarget();
        target.setTitle(content.getId());
        target.setUrl(content instanceof MMv ? "echoMv" : "echoLiveNew");
        target.setCount(0);
        if (LanguageManager.isOverseasApp()) {
            LiveInternationalShareDialog shareDialog = new LiveInternationalShareDialog();
            shareDialog.setShareType(shareType);
            shareDialog.setLiveInfo(content);
            shareDialog.setMediaType(content instanceof MMv ? 5 : 12);
            shareDialog.shareContent(name, info, shareUrl, pic);
            shareDialog.setShareImageListener(callback);
            shareDialog.setShareCallback(stats);
            shareDialog.setShareListener(target);
            shareDialog.show(activity.getSupportFragmentManager(), "showLiveShareDialog");
        } else {
            LiveShareDialog shareDialog = new LiveShareDialog();
            shareDialog.attachActivity(activity);
            shareDialog.setLiveInfo(content);
            shareDialog.setShareType(
                    content instanceof MMv ? 5 : 12);
            shareDialog.setShareUrl(content.getId());
            shareDialog.shareContent(name, info, shareUrl, pic);
            shareDialog.setShareImageListener(callback);
            shareDialog.setShareType2(shareType);
            shareDialog.setShareCallback(stats);
            shareDialog.setShareListener(target);
            shareDialog.setHideSystemUi(requestSystemUi);
            shareDialog.show(activity.getSupportFragmentManager(), "showLiveShareDialog");
        }
    }

    /**
     * Builds a fresh MLive that holds only the four display fields; the input is not modified. For
     * MMv and MLive, non-empty share_text and share_pic win over name and pic. Other LiveContent
     * types leave text and img null and fall back directly. Example: an MMv with share_text "" and
     * share_pic null gives text = name and img = pic, so the copy carries name, info, share_url
     * and pic unchanged.
     */
    private static LiveContent getShareParams(LiveContent live) {
        String name = null, info = null, shareUrl = null, pic = null, text = null, img = null;
        if (live instanceof MMv) {
            MMv mv = (MMv) live;
            text = TextUtils.isEmpty(mv.getShare_text()) ? live.getName() : mv.getShare_text();
            img = TextUtils.isEmpty(mv.getShare_pic()) ? live.getPic() : mv.getShare_pic();
        } else if (live instanceof MLive) {
            MLive liveContent = (MLive) live;
            text = TextUtils.isEmpty(liveContent.getShare_text()) ? live.getName() : liveContent.getShare_text();
            img = TextUtils.isEmpty(liveContent.getShare_pic()) ? live.getPic() : liveContent.getShare_pic();
        }
        LiveContent liveContent = new MLive();
        // Second fallback: text can still be empty when the override was empty and the name itself
        // is empty. In that case the name is used again.
        name = TextUtils.isEmpty(text) ? live.getName() : text;
        info = live.getInfo();
        shareUrl = live.getShare_url();
        // Only null triggers the picture fallback here; an empty img is kept as is.
        pic = img == null ? live.getPic() : img;
        liveContent.setName(name);
        liveContent.setInfo(info);
        liveContent.setShare_url(shareUrl);
        liveContent.setPic(pic);
        return liveContent;
    }

    /**
     * Repost of a user feed item. The stats and target id is the activity id converted to a string
     * by concatenation, so it is never null. The share fields default to "" when share_info is
     * absent, and an empty image falls back to the app icon drawable. The feed object is handed to
     * the dialog before shareContent.
     */
    public static void showShareFeedDialog(FragmentActivity activity, final MFeed activityDetail) {
        if (activity == null || activity.isFinishing())
            return;
        String extraId = activityDetail.getActivity_id() + "";
        String shareImage = "";
        String shareTitle = "";
        String shareContent = "";
        String shareUrl = "";
        if (activityDetail != null && activityDetail.getShare_info() != null) {
            shareImage = activityDetail.getShare_info().getImage();
            shareTitle = activityDetail.getShare_info().getTitle();
            shareContent = activityDetail.getShare_info().getContent();
            shareUrl = activityDetail.getShare_info().getUrl();
        }

        FeedRepostDialog shareDialog = new FeedRepostDialog();
        shareDialog.attachActivity(activity);
        shareDialog.setShareUrl(extraId);
        String type = "echoUserActivity";
        shareDialog.setShareType(ShareUtils.getShareTypeCode(type));
        shareDialog.setFeed(activityDetail);
        shareDialog.shareContent(shareTitle, shareContent, shareUrl, TextUtils.isEmpty(shareImage) ? R.drawable.icon_share_app : shareImage);
        ShareHelper.ShareStats stats = new ShareStats();
        stats.setStatId(0);
        stats.setStatTag(extraId);
        shareDialog.setShareCallback(stats);
        ShareTarget target = new ShareTarget();
        if (null != extraId) {
            target.setTitle(extraId);
        }

        if (null != type) {
            target.setUrl(type);
        }
        target.setCount(0);
        shareDialog.setShareListener(target);
        shareDialog.show(activity.getSupportFragmentManager(), "ShareActivityFeedDialog");
    }

    /**
     * Group share with fixed type 18 and tag "echoGroup". grouId serves as both the target title
     * and the share url. extraId is passed in the slot where other builders pass the image. No
     * ShareStats is attached, and setCount is never called, so the target keeps ShareTarget's
     * default count.
     */
    public static void showGroupShareDialog(final FragmentActivity activity, String title,
            String text, String shareUrl, String extraId, String grouId) {
        ShareHelper.ShareTarget target = new ShareTarget();
        target.setTitle(grouId);
        target.setUrl("echoGroup");
        ShareGroupDialog shareDialog = new ShareGroupDialog();
        shareDialog.setShareListener(target);
        shareDialog.attachActivity(activity);
        shareDialog.shareContent(title, text, shareUrl, extraId);
        shareDialog.setShareUrl(grouId);
        shareDialog.setShareType(18);
        shareDialog.show(activity.getSupportFragmentManager(), "GroupShareDialog");
    }
}
