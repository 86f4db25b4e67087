/*
 * Turns push payloads and tapped links into in-app navigation. handlePush, dispatchCached and
 * parse each build an AppLinkInfo with AppLinkInfo.parse and hand it to dispatch, which switches
 * on targetType and opens the matching screen, web view, router path or network-backed flow. Every
 * screen is started from APPConfig.getFirstActivity(), read again at each use, so these calls need
 * that activity to be present when they run. The class keeps no state; the url, targetId, banner,
 * isFamous and isPlayOnly fields of the AppLinkInfo passed in steer the individual cases, and
 * cases 31 (logged in) and -1018 finish later inside an HttpSubscriber callback.
 */
package com.ixronix.echo.push.leancloud;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.chenenyu.router.Router;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.chat.im.ui.ChatActivity;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.MShareInfo;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.group.RespGroupInfo;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.mall.MEchoMall;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.system.AppLinkInfo;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.user.MThirdAccount;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.data.retrofit.ApiMusicCoin;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.account.bind.EchoBindEditPhoneFragment;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.index.EchoReactWebViewActivity;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui.main.TopicListActivity;
import com.ixronix.echo.ui2.celebrity.CelebrityNavigator;
import com.ixronix.echo.ui2.channel.ChannelListFragment;
import com.ixronix.echo.ui2.huodong.EchoEventListActivity;
import com.ixronix.echo.ui2.huodong.HuoDongDetailActivity;
import com.ixronix.echo.ui2.mall.EchoMallActivity;
import com.ixronix.echo.ui2.mine.EchoMusicSignActivity;
import com.ixronix.echo.ui2.mv.EchoAlbumActivity;
import com.ixronix.echo.ui2.mv.EchoMvPlayActivity;
import com.ixronix.echo.ui2.topic.EchoTopicDetailsActivity;
import com.ixronix.echo.ui2.verified.VerifiedUploadInfoActivity;
import com.ixronix.echo.utils.AccountManager;

import tracking.stats.event.StatsLogger;

import java.util.HashMap;
import java.util.Map;

public class PushRouter {

    private PushRouter() {
        // Throwing here, rather than only hiding the constructor, also stops instantiation through
        // reflection.
        throw new RuntimeException("静态工具类，禁止实例化。");
    }

    /**
     * The parsed link wins when its scheme is echoapp or http. Otherwise the push's own url, id
     * and type replace what parsing produced, so a push with id "42" and type 8 reaches case 8
     * even when its url carried nothing usable.
     */
    public static void handlePush(String url, int type, String id, Banner banner) {
        AppLinkInfo info = AppLinkInfo.parse(url);
        if (info == null) {
            // An unparsable url still gets an empty info, so the banner can be attached and
            // dispatch still runs.
            info = new AppLinkInfo(null);
        }
        info.banner = banner;
        // The stats event is logged once per push, before routing and whatever the target turns
        // out to be.
        StatsLogger.logEvent(450, 1);
        // 链接未被识别时，使用推送自带的参数
        if (!info.isEchoappScheme() && !info.isHttpScheme()) {
            info.url = url;
            info.targetId = id;
            info.targetType = type;
        }
        dispatch(info);
    }

    /**
     * 解析链接并执行对应跳转。
     */
    public static AppLinkInfo dispatchCached(String link) {
        // Unlike parse, a link that AppLinkInfo.parse cannot read stays null here; dispatch then
        // does nothing and null is returned to the caller.
        AppLinkInfo info = AppLinkInfo.parse(link);
        dispatch(info);
        return info;
    }

    /**
     * For links tapped inside a page: an app link (echoapp or plugin scheme) is opened at once; the
     * returned info says whether the link is a web page the caller should open itself.
     */
    public static AppLinkInfo parse(String link) {
        AppLinkInfo info = AppLinkInfo.parse(link);
        // An empty info is returned instead of null, so callers of parse need no null check.
        if (info == null) {
            return new AppLinkInfo(null);
        }
        // Only echoapp and plugin schemes are dispatched here; http and other links come back
        // untouched for the caller to open.
        if (info.isEchoappScheme() || info.isIxronixPluginScheme()) {
            dispatch(info);
        }
        return info;
    }

    /**
     * Routing depends on targetType alone, and a null model is ignored. Most cases pass the opened
     * screen a fresh model holding only targetId.
     */
    public static void dispatch(AppLinkInfo model) {
        if (model == null) {
            return;
        }
        switch (model.targetType) {
            // Type 0 shares the voice path with type 3.
            case 0:
            case 3:// 声音详情
                MVoiceDetails details = new MVoiceDetails();
                details.id = model.targetId;
                // An empty targetId opens nothing, so the voice screen is never given a blank id.
                if (!TextUtils.isEmpty(details.id)) {
                    openVoice(details, model.isPlayOnly);
                }
                break;
            // Types -9999 and -10000 both hand model.url to the router unchanged, unlike types 1
            // and 23, which use getLinkUrl and may append the banner.
            case -9999:
                Router.build(model.url).go(getFirstActivity());
                break;
            case 19:
            case 200:
                MAccount account = new MAccount();
                account.setId(model.targetId);
                // isFamous 1 selects the musician page; any other value opens the plain user info
                // page.
                boolean isMusican = model.isFamous == 1;
                if (isMusican) {
                    CelebrityNavigator.openMusicianInfo(getFirstActivity(),account.getId());
                } else {
                    EchoUserinfoActivity.open(getFirstActivity(), account);
                }
                break;
            case 2:// 频道详情
                MChannel channel = new MChannel();
                channel.setId(model.targetId);
                Intent intent = new Intent(getFirstActivity(), EchoChannelDetailsActivity.class);
                intent.putExtra("INTENT_DATA_CHANNE", channel);
                getFirstActivity().startActivity(intent);
                break;
            case 5:// 活动详情
                // A logged-out user is sent to login; the break inside the if skips opening the
                // event page.
                if (!AccountManager.isLoggedIn(getFirstActivity())) {
                    EchoLoginActivity.toLoginActivity();
                    break;
                }
                HuoDongDetailActivity.open(getFirstActivity(), model.targetId);
                break;
            case 6:
                if (!AccountManager.isLoggedIn(getFirstActivity())) {
                    EchoLoginActivity.toLoginActivity();
                    break;
                }
                break;
            case 8:// MV详情
                MMv mv = new MMv();
                mv.setId(model.targetId);
                EchoMvPlayActivity.open(getFirstActivity(), mv);
                break;
            case 9:// 话题详情
                MTopic topic = new MTopic();
                topic.setId(model.targetId);
                EchoTopicDetailsActivity.open(getFirstActivity(), topic);
                break;
            case 11:// 专辑详情
                EchoAlbumActivity.open(getFirstActivity(), model.targetId);
                break;
            case 18:
                // A non-empty url opens getLinkUrl in the web view with a blank title; with no url
                // the verification upload screen opens instead.
                if (!TextUtils.isEmpty(model.url)) {
                    EchoWebviewActivity.open(getFirstActivity(), "", model.getLinkUrl());
                } else {
                    Intent i = new Intent(getFirstActivity(), VerifiedUploadInfoActivity.class);
                    getFirstActivity().startActivity(i);
                }
                break;
            case 20:
                MEchoMall mall = new MEchoMall();
                mall.setEcho_mall_url(model.getLinkUrl());
                EchoMallActivity.open(getFirstActivity(), mall);
                break;
            case 22:
                EchoReactWebViewActivity.open(getFirstActivity(), model.getLinkUrl());
                break;
            case 24:
                break;
            case 25:
                String url = model.getLinkUrl();
                // The cast requires the first activity to implement IContext; any other activity
                // raises ClassCastException here.
                EchoRouter.openUrl((IContext) getFirstActivity(), url);
                break;
            case 26:
                EchoRouter.openChatCategory(getFirstActivity(), model.targetId, 10);
                break;
            case 28://音乐签到详情
                EchoMusicSignActivity.open(getFirstActivity(), model.targetId);
                break;
            case 29:
                EchoRouter.openPage(getFirstActivity(),model.targetId);
                break;
            case 30: // 打开首页好友tab
                EchoMainActivity.openFriend(getFirstActivity(), 3);
                break;
            case 31:
                // This uses the isLoggedIn() overload without a context. When it reports logged
                // out, the pay page opens at once from targetId and the server is not asked about
                // membership. When logged in, group info is fetched first.
                if (!AccountManager.isLoggedIn()) {
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.setId(model.targetId);
                    Map<String, Object> extraData = new HashMap<>();
                    extraData.put("EXTRA_DATA", groupInfo);
                    // The request code is set before the web view opens, the same as in the
                    // not-joined branch below.
                    ApiRequests.setRequestCode(3500);
                    String groupPayH5 = MSystem.getSystemSetting().group_pay_h5;
                    // The id is appended directly after the group_pay_h5 prefix, so prefix P and
                    // id "7" give "P7&renew=0".
                    EchoRouter.openWebView(getFirstActivity(), groupPayH5 + model.targetId + "&renew=0", true,
                            extraData);
                } else {
                    RetrofitApi.create2(ApiGroup.class)
                            .getGroupInfo(model.targetId)
                            .compose(RxFunctions.applyNetSchedulers())
                            .subscribe(new HttpSubscriber<RespGroupInfo>() {
                                @Override
                                public void deliverResponse(RespGroupInfo response) {
                                    GroupInfo groupInfo = response.getResult();
                                    // 是否加入
                                    if (groupInfo.getHas_joined() == 1) {
                                        ChatActivity.open(getFirstActivity(), 30,
                                                                          groupInfo.getId());
                                    } else {
                                        Map m = new HashMap();
                                        m.put("EXTRA_DATA", groupInfo);
                                        ApiRequests.setRequestCode(3500);
                                        String groupPayH5 = MSystem.getSystemSetting().group_pay_h5;
                                        EchoRouter.openWebView(getFirstActivity(),
                                                                 groupPayH5 + groupInfo.getId()
                                                                 + "&renew=0",
                                                                 true, m);
                                    }
                                }
                            });
                }
                break;
            case 32:
                TopicListActivity.open(getFirstActivity());
                break;
            case 33:
                EchoEventListActivity.open(getFirstActivity());
                break;
            case 34:
                ChannelListFragment.open(getFirstActivity());
                break;
            case 35:
                // Types 35, 36 and 38 route to fixed addresses and ignore targetId and url.
                Router.build("http://www.music-app.example/today").go(getFirstActivity());
                break;
            case 36: //每日推荐
                Router.build("http://www.music-app.example/daily_recommend").go(getFirstActivity());
                break;
            case 37:
                // The bind screen receives an account with platform type 1, titled as a phone
                // number, so it edits the phone binding.
                MThirdAccount baseAccount = new MThirdAccount();
                baseAccount.setPlatform_type(1);
                baseAccount.setPlatform_title("手机号");
                EchoBindEditPhoneFragment.open(getFirstActivity(), baseAccount);
                break;
            case 38:
                Router.build("http://music-app.example/plugin?name=mitc&page=LuckyMusicMainPage").go(getFirstActivity());
                break;
            case -10000:
                Router.build(model.url).go(getFirstActivity());
                break;
            case -1018:
                // This case requires model.banner. Its id is sent with the share-info request and
                // appended to the returned url, so url "U" with banner id "5" shares "U5". A
                // progress bar covers the first activity while the request runs.
                RetrofitApi.create2(ApiMusicCoin.class)
                        .shareInfo("musiclens_coupon", model.banner.id)
                        .compose(RxFunctions.applyNetSchedulers())
                        .compose(RxFunctions.addProgressBar(
                                (IContext) APPConfig.getFirstActivity()))
                        .subscribe(new HttpSubscriber<BaseResponse<MShareInfo>>() {
                            @Override
                            public void deliverResponse(BaseResponse<MShareInfo> response) {
                                String url = response.getResult().getUrl().concat(
                                        model.banner.id);
                                ShareManager.showDefaultShareDialog(
                                        (FragmentActivity) APPConfig.getFirstActivity(),
                                        response.getResult()
                                                .getTitle(), response.getResult()
                                                .getContent(), url,
                                        response.getResult()
                                                .getPic(), null,
                                        null, 0);
                            }
                        });
                break;
            case 1:
            case 23:
                Uri.Builder builder = Uri.parse(model.getLinkUrl()).buildUpon();
                // When a banner is present it is serialised to JSON and added as the echo_banner
                // query parameter. appendQueryParameter encodes it, so the whole JSON arrives as a
                // single value.
                if (model.banner != null) {
                    builder.appendQueryParameter("echo_banner", JsonUtils.jsonFromObject(model.banner));
                }
                Router.build(builder.build()).go(getFirstActivity());
                break;
            // When the main screen already exists, an unrecognised type does nothing.
            default:
                // 主界面不存在时打开主界面
                if (APPConfig.getMainActivity() == null) {
                    EchoMainActivity.open(getFirstActivity(), EchoUtils.MainTab.echo);
                }
                break;
        }
    }

    private static void openVoice(MVoiceDetails details, boolean isOnlyPlay) {
        // isOnlyPlay chooses playVoice, which is given no activity, over opening the details page
        // from the first activity.
        if (isOnlyPlay) {
            EchoMusicDetailsActivity.playVoice(details);
        } else {
            EchoMusicDetailsActivity.open(getFirstActivity(), details);
        }
    }

    /**
     * Every route reads the activity through this method, so each call gets whatever APPConfig
     * reports at that moment; nothing is cached here.
     */
    private static Activity getFirstActivity() {
        return APPConfig.getFirstActivity();
    }
}
