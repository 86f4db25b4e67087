/*
 * Sends fire-and-forget analytics marks to fixed paths on serverUrlApi(), each by queuing a
 * BaseRequest through RequestSender under API_LOG_TAG. The static entry points share static state:
 * mLastTime throttles generic action marks, sOpenAppTime and sCloseAppTime bracket a session, and
 * fromBackground tracks the last foreground state. openMark starts a session, and isBackground
 * ends it by calling userMark when the app moves from foreground to background. Play marks that
 * cannot be sent because there is no network are stored with EchoFileCacheUtils, and offlineMark
 * later sends them as one batch.
 */
package com.ixronix.echo.data.api2;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.android.pc.util.Handler_Network;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.MPushData;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.RequestSender;
import com.ixronix.android.utils.DeviceUtils;
import com.garvobex.utils.PrefsUtils;
import com.garvobex.utils.net.RequestParams;
import com.garvobex.utils.net.respone.BaseRespone2;
import com.garvobex.utils.LogUtils;

import java.util.List;

public class ApiActionLogs extends EchoApi2 {
    /**
     * Created lazily by init; all the logging entry points are static and never read it.
     */
    private static    ApiActionLogs sApiActionLogs;
    private static final String ACTION_ID = "action_id";
    private static final String API_LOG_TAG = "API_LOG_TAG";
    private static final String PLAY_MARK_MOTHED = "/player/play-mark";
    private static final String OFFLINE_PLAY_MARK_MOTHED = "/player/offline-play-mark";
    /**
     * Values for flowTipMark's click_type.
     */
    public static final int FLOW_TIP_NOW_TRY = 1;
    public static final int FLOW_TIP_USE_MOBILE_PLAY = 2;
    public static final int FLOW_TIP_CANCEL = 3;
    /**
     * Values callers pass as the cate/location of play and pause logs.
     */
    public static final int PLAY_LOCATION_PLAYER = 1;
    public static final int PLAY_LOCATION_DETAILS = 2;
    public static final int PLAY_LOCATION_ACTIVE = 3;

    public static ApiActionLogs getInstance() {
        init();
        return sApiActionLogs;
    }

    /**
     * Values sent as action_id through log or shareToVipManager.
     */
    public static final int ACTION_ID_FRIEND = 200;
    public static final int ACTION_ID_SLEEP_TIME = 300;
    public static final int ACTION_ID_PLAY = 400;
    public static final int ACTION_ID_PAUSE = 401;
    public static final int ACTION_ID_OPEN_DANMU = 250;
    public static final int ACTION_ID_CLOSE_DANMU = 251;
    public static final int ACTION_ID_SHARE_PENGYOUQUAN = 150;
    public static final int ACTION_ID_SHARE_WECHAT = 151;
    public static final int ACTION_ID_SHARE_SINA = 152;
    public static final int ACTION_ID_SHARE_DOUBAN = 153;
    public static final int ACTION_ID_SHARE_QQ = 154;
    public static final int ACTION_ID_SHARE_QZONE = 155;
    public static final int ACTION_ID_COPY_LINK = 350;
    public static final int ACTION_ID_SHAREPAGE_BUY_BUTTON = 755;
    public static final int ACTION_ID_EXPLORE_BANNER = 900;


    /**
     * Synchronized so that concurrent first calls to getInstance create only one instance.
     */
    private static synchronized void init() {
        if (sApiActionLogs == null) {
            sApiActionLogs = new ApiActionLogs(API_LOG_TAG);
        }
    }

    private ApiActionLogs(String tag) {
        super(tag);
    }

    /**
     * The arguments come in the opposite order to the six-argument log, action first and sound id
     * second.
     */
    public static void log(int action,String soundId) {
        log(soundId,action,0,0,null,0);
    }

    // 播放点击日志 cate：1播放操作 2 详情 3 活动点击
    public static void playLog(String soundId, int cate) {
        log(soundId,ACTION_ID_PLAY,0,cate,null,0);
    }


    public static void pauseLog(String soundId, int cate) {
        log(soundId,ACTION_ID_PAUSE,0,cate,null,0);
    }

    /**
     * Sends no sound id, and the banner's index goes out as "position".
     */
    public static void banner(String bannerId, int index) {
        log(null,ACTION_ID_EXPLORE_BANNER,0,0,bannerId, index);
    }

    /**
     * The banner id goes in the query string with no post parameters, and this call skips the
     * action throttle.
     */
    public static void jumpLoaddingBanner(String banner_id) {
        RequestParams params = RequestParams.create("banner_id", banner_id);

        String url = serverUrlApi() + "/player/skip-mark" + "?" + params.toQueryString();

        BaseRequest request = new BaseRequest(1, url, null, BaseRespone2.class);

        RequestSender.send(request, API_LOG_TAG);
    }

    public static void sleeplog(String soundid, int sleep_time) {
        log(soundid,ACTION_ID_SLEEP_TIME,sleep_time,0,null,0);
    }

    /**
     * Time of the last action mark that was sent, read and written only by action.
     */
    private static long mLastTime;

    /**
     * A zero sleep_time or location is left out of the request, while position and banner_id are
     * always put. The request goes through action, so it can be dropped by the 100 ms throttle.
     */
    public static void log(String soundId, int action_id,int sleep_time,int location,String banner_id,int position) {
        RequestParams params = new RequestParams();
        params.put("action_id", action_id);
        params.put("sound_id", soundId);
        if(sleep_time!=0) {
            params.put("sleep_time", sleep_time);
        }

        if(location!=0) {
            params.put("location", location);
        }

        params.put("position", position);
        params.put("banner_id", banner_id);

        action(params);
    }

    /**
     * for debug log.
     */
    public static void debug(String data) {
        RequestParams params = new RequestParams();
        params.put("p", 2);
        params.put("t", 1);
        params.put("d", data);

        String url = serverUrlApi() + "/system/debug";

        BaseRequest request = new BaseRequest(1, url, null, BaseRespone2.class);
        request.setPostParams(params);

        RequestSender.send(request, API_LOG_TAG);
    }

    /**
     * 播放打点
     */
    public static void playMark(MVoiceDetails nextSound,String preSoundId ,int length) {
        // Reads nextSound.getId() before any check, so nextSound must not be null.
        RequestParams params = new RequestParams();
        params.put("sound_id",nextSound.getId());



        // A previous sound and its play length are reported only when a previous id exists, so the
        // first play of a run carries just sound_id.
        if(!TextUtils.isEmpty(preSoundId)) {
            params.put("pre_sound_id",preSoundId);
            params.put("length",length);
        }

        // isBackground also updates fromBackground and may send a use mark, so calling it here can
        // end a session.
        if (isBackground(DeviceInfo.context)) {
            params.put("background", 1);
        } else {
            params.put("background", 0);
        }

        params.put("is_download", isDownload(nextSound) ? 1 : 0);

        if(Handler_Network.isNetworkAvailable(DeviceInfo.context)) {

            String url = serverUrlApi() + PLAY_MARK_MOTHED;

            BaseRequest request = new BaseRequest(1, url, null, BaseRespone2.class);
            request.setPostParams(params);

            RequestSender.send(request, API_LOG_TAG);
        } else {
            // With no network the mark is kept in the file cache instead, for offlineMark to send
            // later.
            savePlayMark(nextSound, preSoundId, length);
        }
    }

    /**
     * Does nothing when offline or when the cache returns an empty string, and otherwise posts the
     * whole cached JSON as sound_str in one request.
     */
    public static void offlineMark() {
        if(Handler_Network.isNetworkAvailable(DeviceInfo.context)) {
            String sounds = getPlayMarkJson();

            if(!TextUtils.isEmpty(sounds)) {
                RequestParams params = new RequestParams();
                params.put("sound_str",sounds);

                String url = serverUrlApi() + OFFLINE_PLAY_MARK_MOTHED;

                BaseRequest request = new BaseRequest(1, url, null, BaseRespone2.class);
                request.setPostParams(params);

                RequestSender.send(request, API_LOG_TAG);

            }
        }
    }

    private static String getPlayMarkJson() {
        return  EchoFileCacheUtils.loadPlayMarkJson();
    }

    private static void savePlayMark(MVoiceDetails sound,String pre_sound,int length) {
        EchoFileCacheUtils.savePlayMark(sound, pre_sound, length);
    }

    /**
     * 标签点击打点
     */
    public static void tabMark(int tab, int subTab) {
        // Converts the tab number to a string and reuses the string overload.
        tabMark(tab + "", subTab);
    }

    /**
     * 标签点击打点
     */
    public static void tabMark(String tab, int subTab) {
        // The main activity gets a key made from both parts, so tab 2 with subTab 3 gives "_2_3".
        EchoMainActivity.markTab("_" + tab + "_" + subTab);

        RequestParams params = new RequestParams();
        params.put("device_token", DeviceUtils.getDeviceId());
        params.put("tab", tab);
        // A subTab of zero or less is replaced by the tab itself, so tab "2" with subTab 0 sends
        // sub_tab "2".
        if (subTab > 0) {
            params.put("sub_tab", subTab);
        } else {
            params.put("sub_tab", tab);
        }

        String url = serverUrlApi() + "/player/tab-mark";

        BaseRequest request = new BaseRequest(1, url, null, BaseRespone2.class);
        request.setPostParams(params);

        RequestSender.send(request, API_LOG_TAG);
    }

    public static void playSoundRecommend(String sound_id, int position) {
        playRecommendMark("sound",  sound_id,  position);
    }

    public static void playMvRecommend(String mv_id, int position) {
        playRecommendMark("mv",  mv_id,  position);
    }


    /**
     * Shared by the sound and MV wrappers, and only obj_type differs between them ("sound" or
     * "mv").
     */
    private static void playRecommendMark(String type, String id , int position) {
        RequestParams params = new RequestParams();
        params.put("device_token", DeviceUtils.getDeviceId());
        params.put("obj_type", type);
        params.put("obj_id", id);
        params.put("position",position);

        String url = serverUrlApi() + "/player/commend-click-mark";

        BaseRequest request = new BaseRequest(1, url, null, BaseRespone2.class);
        request.setPostParams(params);

        RequestSender.send(request, API_LOG_TAG);
    }


    public static final String KEY_LAST_ACTIVITY  = "LOG_KEY_LAST_ACTIVITY";

    /**
     * Kept in shared preferences so that awayMark can report the last screen even in a later
     * process.
     */
    public static void saveLastActivity(String name) {
        PrefsUtils.putString(DeviceInfo.context, KEY_LAST_ACTIVITY, name);
    }

    public static String getLastActivity() {
        return PrefsUtils.getString(DeviceInfo.context,KEY_LAST_ACTIVITY);
    }

    /**
     * 退出app时
     */
    public static void awayMark() {
        // Sends nothing if no last activity was ever saved.
        String lastActivity = getLastActivity();
        if(!TextUtils.isEmpty(lastActivity)) {
            RequestParams params = new RequestParams();
            params.put("device_token", DeviceUtils.getDeviceId());
            params.put("location_str", lastActivity);

            String url = serverUrlApi() + "/player/away-mark";

            BaseRequest request = new BaseRequest(1, url, null, BaseRespone2.class);
            request.setPostParams(params);

            RequestSender.send(request, API_LOG_TAG);
        }

    }

    public static void netMark(MNetUse use) {
        String net_str = use.getNet_way();
        // Invalid or empty network types are skipped, and so is a missing device token further
        // down, so no mark is sent without both.
        if ("NETWORKTYPE_INVALID".equals(net_str) || TextUtils.isEmpty(net_str)) {
            return;
        }

        String device_token = DeviceUtils.getDeviceId();
        if (TextUtils.isEmpty(device_token)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("device_token", device_token);
        params.put("net_way", use.getNet_way());
        params.put("start_time", use.getStart_time() + "");
        params.put("end_time", use.getEnd_time() + "");
        params.put("use_time", use.getUse_time() + "");

        String url = serverUrlApi() + "/player/net-mark";

        BaseRequest request = new BaseRequest(1, url, null, BaseRespone2.class);
        request.setPostParams(params);

        RequestSender.send(request, API_LOG_TAG);
    }


    public static void flowTipMark(int click_type) {
        RequestParams params = new RequestParams();
        params.put("device_token", DeviceUtils.getDeviceId());
        params.put("click_type", click_type);

        String url = serverUrlApi() + "/player/flow-tip-mark";

        BaseRequest request = new BaseRequest(1, url, null, BaseRespone2.class);
        request.setPostParams(params);

        RequestSender.send(request, API_LOG_TAG);
    }
    /**
     * Goes through action, so it shares the 100 ms throttle with log.
     */
    public static void shareToVipManager(String sound_id) {
        RequestParams params = new RequestParams();
        params.put("sound_id", sound_id);
        params.put("action_id", ACTION_ID_SHAREPAGE_BUY_BUTTON);

        action(params);
    }

    public static void action(RequestParams params) {
        // Drops any mark less than 100 ms after the last one that was sent, so one sent at 1000 ms
        // blocks a call at 1050 ms but not one at 1100 ms. Dropped marks are not queued.
        if(System.currentTimeMillis()-mLastTime<100) {
            return;
        }

        mLastTime = System.currentTimeMillis();
        String url = serverUrlApi() + "/player/mark";

        BaseRequest request = new BaseRequest(1, url, null, BaseRespone2.class);

        request.setPostParams(params);

        RequestSender.send(request, API_LOG_TAG);
    }

    /**
     * Time of the last open mark that was sent. userMark also sets it, so an open mark just after
     * leaving the app is suppressed.
     */
    private static long mLastTimeOpenMark;

    public static void openMark() {
        // The session start and foreground flag are reset before the throttle check, so a
        // suppressed open mark still starts a new session.
        sOpenAppTime = System.currentTimeMillis();
        fromBackground = false;
        // Open marks closer than 30 seconds together are not sent.
        if(System.currentTimeMillis()-mLastTimeOpenMark<1000*30) {// 30s
            return;
        }
        mLastTimeOpenMark = System.currentTimeMillis();

        RequestParams params = RequestParams.create("device_token", DeviceUtils.getDeviceId());

        String url = serverUrlApi()+"/player/open-mark";

        BaseRequest request = new BaseRequest(1, url, null, BaseRespone2.class);
        request.setPostParams(params);
        RequestSender.send(request, API_LOG_TAG);
    }

    /**
     * Session bounds in milliseconds, converted to seconds only when sent.
     */
    private static long sCloseAppTime,sOpenAppTime;

    public static void userMark() {
        sCloseAppTime = System.currentTimeMillis();
        // Skips the mark if the clock has not moved past the session start.
        if(sCloseAppTime<= sOpenAppTime) {
            return;
        }
        mLastTimeOpenMark = System.currentTimeMillis();
        RequestParams params = RequestParams.create("device_token", DeviceUtils.getDeviceId());
        params.put("start_time",""+(sOpenAppTime/1000));
        params.put("end_time",""+(sCloseAppTime/1000));
        // Integer division truncates, so opening at 1,000,000 ms and closing at 1,065,500 ms sends
        // start 1000, end 1065 and use 65.
        params.put("use_time",""+((sCloseAppTime- sOpenAppTime) /1000));
        String url = serverUrlApi()+"/player/use-mark";
        BaseRequest request = new BaseRequest(1, url, null, BaseRespone2.class);
        request.setPostParams(params);
        RequestSender.send(request, API_LOG_TAG);
    }

    /**
     * Starts as true, so no use mark can be sent before openMark has set it to false.
     */
    private static boolean fromBackground = true;

    public static boolean isFromBackground() {
        return fromBackground;
    }

    /**
     * The app counts as in the background when the top running task belongs to another package,
     * and an empty task list counts as foreground.
     */
    public static boolean isBackground(Context context) {
        long s = System.currentTimeMillis();

        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        boolean isBackground=false;

        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                isBackground = true;
            }
        }

        LogUtils.debug("前台后台:" + isBackground+" time:"+(System.currentTimeMillis()-s));

        // A use mark is sent only on a change from foreground to background, because the flag is
        // then set to true and later background checks skip it.
        if (!fromBackground) {
            if (isBackground) {
                userMark();
            }
        }

        fromBackground = isBackground;

        return isBackground;

    }


    /**
     * Sends the push's getBt, getBi and getPi values as b_type, b_id and push_id.
     */
    public static void pushOpenMark(MPushData pushData ) {
        RequestParams params = RequestParams.create("device_token", DeviceUtils.getDeviceId());
        params.put("b_type",pushData.getBt());
        params.put("b_id",pushData.getBi());
        params.put("push_id",pushData.getPi());


        String url = serverUrlApi()+"/player/slip-mark";

        BaseRequest request = new BaseRequest(1, url, null, BaseRespone2.class);
        request.setPostParams(params);
        RequestSender.send(request, API_LOG_TAG);

    }

    public static boolean isDownload(MVoiceDetails sound) {
        // Passes null to isDownloaded.
        return sound.isDownloaded(null);
    }

}
