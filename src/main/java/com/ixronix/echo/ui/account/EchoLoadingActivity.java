/*
 * Splash/loading activity that prepares app-wide services on launch and routes push notifications
 * to the right screen. onCreate loads remote strings, goes fullscreen and then calls init, which
 * does its setup only when AppConfig.debugMode is true: push SDK setup, one-time install and usage
 * reports, system settings, live-ticket status and a plugin lookup. The static systemSetting and
 * getBuyTicketStatus methods take optional callbacks, so other code can call them to refresh
 * settings or ticket status. toDetailsActivity maps a push's business type to a screen, using the
 * last tracked activity as context or the application when none is tracked. showMain restarts this
 * activity in a new task.
 */
package com.ixronix.echo.ui.account;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ShortcutUtils;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.StringResourceLoader;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.EchoDataCacheManager;
import com.ixronix.echo.data.MPushData;
import com.ixronix.echo.data.api2.MNetUse;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.api2.SystemApi;
import com.ixronix.echo.data.api2.TicketApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.system.RespSystem;
import com.ixronix.echo.data.model2.ticket.BuyTicket;
import com.ixronix.echo.data.model2.ticket.RespBuyTicket;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.manager.EchoPageLogManager;
import com.ixronix.echo.manager.PageStayManager;
import com.ixronix.echo.manager.SoundGiftManager;
import com.ixronix.echo.push.EchoPushService;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.EchoPushActivity;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.ui.friend.EchoFriend2Fragment;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.feed.EchoFeedDetailsActivity;
import com.ixronix.echo.ui2.huodong.HuoDongDetailActivity;
import com.ixronix.echo.ui2.live.newmall.EchoMallActivity;
import com.ixronix.echo.ui2.medal.MusicCoinManager;
import com.ixronix.echo.ui2.mv.EchoMvPlayActivity;
import com.ixronix.echo.ui2.topic.EchoTopicDetailsActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.MitcManager;
import com.ixronix.echo.utils.NewNumManager;
import com.ixronix.echo.utils.download.OfflineDownloader;
import com.ixronix.lib.PluginManager;
import com.ixronix.manager.PluginRoute;
import com.garvobex.utils.SettingsUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class EchoLoadingActivity extends EchoBaseActivity {

    /**
     * Codes compared against MPushData.getBt() in toDetailsActivity; codes with no constant here,
     * such as 12 or 14, fall into the default branch and call showMain.
     */
    static final int PUSH_BUSINESS_TYPE_CHANNEL = 1;
    static final int PUSH_BUSINESS_TYPE_SOUND = 2;
    static final int PUSH_BUSINESS_TYPE_NOTIFICATION_CENTER = 3;
    static final int PUSH_BUSINESS_TYPE_ACTIVITY = 4;
    static final int PUSH_BUSINESS_TYPE_NOLY_MSG = 5;
    static final    int PUSH_BUSINESS_TYPE_FEED = 6;
    static final int PUSH_BUSINESS_TYPE_BANNER_DIALOG = 7;
    static final  int PUSH_BUSINESS_TYPE_MV = 8;
    static final  int PUSH_BUSINESS_TYPE_TOPIC = 9;
    static final    int PUSH_BUSINESS_TYPE_ORDER = 10;
    static final int PUSH_BUSINESS_TYPE_ECHO_TV = 11;
    static final    int PUSH_BUSINESS_TYPE_CHAT = 13;
    static final    int PUSH_BUSINESS_TYPE_GROUP_CHAT = 15;


    private static long start;
    @Override
    protected void setStartAnim() {
        // Passing 0 for both enter and exit resources turns the transition animation off;
        // setFinishAnim does the same when the activity closes.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void setFinishAnim() {
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The remote string load is started but not awaited, so the screen does not wait for it.
        StringResourceLoader.loadRemoteStrings().subscribe();
        hideNavigationBar();
        // Fullscreen is set on the window before super.onCreate runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        MusicCoinManager.INSTANCE.getDataByRefresh().subscribe();
        // Any exception from init or the shortcut call is printed and swallowed, so the loading
        // screen still shows if setup fails.
        try {
            init();
            ShortcutUtils.addShortcut(this, getString(R.string.echo_app_name), EchoDexLoadingActivity.class, R.drawable.echo_icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化个推服务
     */
    private void init(){
        // Everything in init is skipped unless AppConfig.debugMode is true.
        if(AppConfig.debugMode) {
            Logs.e("getui init");
            PushManager.getInstance().initialize(getApplicationContext(), EchoPushService.class);
            sata();

            EchoPageLogManager.getInstance().uploadLogs(false);

            // Passing null callbacks means nothing is notified when the settings or ticket status
            // arrive; the results are only stored.
            systemSetting(null);
            //验证是否购买直播门票
            getBuyTicketStatus(null);


            // Catching Throwable keeps a failure in these local setup steps from stopping the
            // plugin lookup below.
            try {
                OfflineDownloader.getInstance();
                EchoUtils.musicPlayStatus = SettingsUtils.getIntPref(AppConfig.getApplication(), "KEY_MUSIC_PLAY_STATUS");

                EchoUtils.disableDanmu();

                EchoUtils.getCurrentAccount();


            } catch (Throwable e) {
                e.printStackTrace();
            }

            PluginManager.open("http://plugins.example/plugin?name=com.ixronix.plugin.mitc&page=root_class").subscribe(new HttpSubscriber<PluginRoute>() {
                @Override
                public void deliverResponse(PluginRoute pluginRoute) {
                    // Runs only once the plugin route is delivered; the route value itself is not
                    // used.
                    MitcManager.MitcProvider.get().getGameStatus();
                }
            });
        }
    }
    /**
     * 验证是否购买直播门票:刷新直播门票信息
     */
    public static void getBuyTicketStatus(final Action1<BuyTicket> callback){
        // Does nothing when no user is logged in, and then the callback is never called. On a
        // network error the callback gets null. On success the status is saved through
        // BuyTicket.saveStatus before the callback receives the same result.
        if(AccountManager.isLoggedIn()){
            final TicketApi ticketApi = new TicketApi("tickets");
            ticketApi.getTicketStatus(new ResponseListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (callback != null) {
                        callback.call(null);
                    }
                }

                @Override
                public void deliverResponse(BaseResponse response) {
                    // The cast assumes the ticket API always delivers a RespBuyTicket.
                    handleTicketResponse((RespBuyTicket)response);
                }

                public void handleTicketResponse(RespBuyTicket response) {
                    BuyTicket.saveStatus(response.getResult());
                    if (callback != null) {
                        callback.call(response.getResult());
                    }
                }
            });
        }

    }
    /**
     * Holds the SystemApi from the latest systemSetting call; each call replaces it.
     */
    static SystemApi mSystemApi;
    /**
     * 获取系统设置
     *
     * @param callback  setting加载完成回调
     *
     */
    public static void systemSetting(final Action0 callback) {
        mSystemApi = new SystemApi("setting");
        // Errors are ignored, so the callback runs only after a successful response.
        mSystemApi.getSystemSettings(new ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void deliverResponse(BaseResponse response) {
                handleSystemResponse((RespSystem)response);
            }

            public void handleSystemResponse(RespSystem result) {
                // Gift preload and page-stay time use the fresh result, and the result is saved
                // before the cache flag is read back through MSystem.getSystemSetting().
                SoundGiftManager.getInstance().preload(result.getResult());
                PageStayManager.setTime(result.getResult().getPage_stay_long());
                MSystem.saveSetting(result.getResult());

                // The API cache is cleared when getClear_api_cache() returns 0. For example, 0
                // clears EchoDataCacheManager and 1 leaves it alone.
                final boolean isClearCacheData = MSystem.getSystemSetting().getClear_api_cache() == 0;
                if (isClearCacheData) {
                    EchoDataCacheManager.getInstance().clear();
                }

                MSystem.saveSetting(result.getResult());
                if (callback != null) {
                    callback.call();
                }
            }
        });
    }
    /**
     * Static guard, so sata does its reporting at most once per loaded class, even if the activity
     * is created again.
     */
    static boolean isSata;

    private void sata() {
        if (isSata) {
            return;
        }
        isSata = true;
        // The install mark sends the manifest meta value named UMENG_CHANNEL. After that,
        // MNetUse.sendLastLog is called before MNetUse.resetData.
        SystemApi systemApi = new SystemApi(AppConfig.defaultVolleyTab);
        systemApi.markInstall(SystemUtils.getMetaValue("UMENG_CHANNEL"));

        PlayMarkApi.markAway();
        MNetUse.sendLastLog();

        MNetUse.resetData();
    }

    @Override
    protected LibFragment onCreatePane() {
        // The visible content of the loading screen comes from EchoLoadingFragment.
        return new EchoLoadingFragment();
    }

    @Override
    protected boolean enableSwipeFinish() {
        // Swipe-to-finish is turned off, so the user cannot swipe the loading screen away.
        return false;
    }

    @Override
    public boolean isTranslucentStatus() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only delegates. setIntent is not called, so getIntent() still returns the intent that
        // first started the activity.
        super.onNewIntent(intent);
    }


    /**
     * Records the push with PlayMarkApi.markPush before choosing a context and opening the target
     * for data.getBt().
     */
    public static void toDetailsActivity(MPushData data) {
        //跳转
        PlayMarkApi.markPush(data);

        List<WeakReference<Activity>> activityList = APPConfig.getActivityList();
        Context context;
        // With no tracked activities the application context is used. The branches below then add
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a
        // non-activity context.
        if (activityList.isEmpty()) {
            context = AppConfig.getApplication();
        } else {
            context = activityList.get(activityList.size() - 1).get();
        }

        switch (data.getBt()) {
            case PUSH_BUSINESS_TYPE_CHANNEL: {
                MChannel channel = new MChannel();
                // The id is the push's numeric bi written as a string, so bi 42 becomes "42".
                channel.id = "" + data.getBi();
                Intent pendingIntent = new Intent(context, EchoChannelDetailsActivity.class);
                if (activityList.isEmpty()) {
                    pendingIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    pendingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                }
                // The extra key must match exactly what EchoChannelDetailsActivity reads.
                pendingIntent.putExtra("INTENT_DATA_CHANNE", channel);
                context.startActivity(pendingIntent);
            }
            break;
            case PUSH_BUSINESS_TYPE_SOUND: {
                Intent pendingIntent = new Intent(context, EchoPushActivity.class);
                pendingIntent.putExtra("id", "" + data.getBi());
                if (activityList.isEmpty()) {
                    pendingIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    pendingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                }
                context.startActivity(pendingIntent);
            }
            break;
            case PUSH_BUSINESS_TYPE_NOTIFICATION_CENTER:
            // Types 3 and 5 share one path. A logged-in user opens the friend screen with argument
            // 3; anyone else gets showMain.
            case PUSH_BUSINESS_TYPE_NOLY_MSG: {
                if (AccountManager.isLoggedIn(context)) {
                    EchoMainActivity.openFriend(context, 3);
                } else {
                    showMain(context);
                }
            }
            break;
            case PUSH_BUSINESS_TYPE_ACTIVITY: {
                if (AccountManager.isLoggedIn(context)) {
                    HuoDongDetailActivity.open(context, "" + data.getBi());
                } else {
                    showMain(context);
                }
            }
            break;
            case PUSH_BUSINESS_TYPE_FEED: {
                if (AccountManager.isLoggedIn(context)) {
                    // A positive bi opens that feed item. A bi of 0 or below opens the friend list
                    // instead.
                    if (data.getBi() > 0) {
                        EchoFeedDetailsActivity.open(context, data.getBi());

                    } else {
                        EchoFriend2Fragment.open(context);
                    }

                } else {
                    showMain(context);
                }
            }
            break;
            case PUSH_BUSINESS_TYPE_BANNER_DIALOG: {
                // Opens no screen. It reuses the cached MNewNum, or a new one when none is cached,
                // sets popup_banner_id and posts the object on the default EventBus for
                // subscribers to show the banner.
                MNewNum num = NewNumManager.getInstance().getCachedNewNum();
                if (num == null) {
                    num = new MNewNum();
                }
                num.popup_banner_id = "" + data.getBi();
                EventBus.getDefault().post(num);
            }
            break;
            case PUSH_BUSINESS_TYPE_ORDER:
                if (AccountManager.isLoggedIn(context)) {
                    // New counts are reloaded before the mall screen opens.
                    NewNumManager.getInstance().loadNewNum();
                    Intent pendingIntent = new Intent(context, EchoMallActivity.class);
                    if (activityList.isEmpty()) {
                        pendingIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        pendingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    }
                    context.startActivity(pendingIntent);
                } else {
                    showMain(context);
                }
                break;
            // This branch, MV, topic, chat and group chat open without a login check.
            case PUSH_BUSINESS_TYPE_ECHO_TV:
                EchoMainActivity.open(context, EchoUtils.MainTab.live);
                break;
            case PUSH_BUSINESS_TYPE_MV: {
                MMv mv = new MMv();
                mv.setId(data.getBi() + "");
                EchoMvPlayActivity.open(context, mv);
            }
            break;
            case PUSH_BUSINESS_TYPE_TOPIC: {
                MTopic topic = new MTopic();
                topic.setId(data.getBi() + "");
                EchoTopicDetailsActivity.open(context, topic);
            }
            break;
            case PUSH_BUSINESS_TYPE_CHAT:
                EchoFriend2Fragment.open(context);
                break;
            case PUSH_BUSINESS_TYPE_GROUP_CHAT:
                EchoMainActivity.open(context, EchoUtils.MainTab.channel);
                break;
            // Unknown business types restart the loading screen.
            default:
                showMain(context);
                break;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is always added because the context may be the application rather
     * than an activity.
     */
    private static void showMain(Context context) {
        Intent intent = new Intent(context, EchoLoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void hideNavigationBar() {
        int flag;
        // API 19 and above get IMMERSIVE_STICKY, so the bars come back only briefly after a swipe.
        // Older versions use LOW_PROFILE instead.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            flag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        // A failure to set the flags is printed and ignored, so onCreate goes on.
        try {
            getWindow().getDecorView().setSystemUiVisibility(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
