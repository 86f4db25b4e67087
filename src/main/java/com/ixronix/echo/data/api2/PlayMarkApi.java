/*
 * Reports playback, navigation, sharing, network and debug events to the server as signed form
 * requests, all queued through RequestManager under LOG_TAG. Most methods build a SignedParams,
 * attach it to a BaseRequest aimed at getBaseUrl() plus a path, and enqueue it; the build* methods
 * instead return the request for the caller to send. Sound-action marks funnel into sendMark,
 * which drops a call arriving within 100 ms of the last accepted one. When offline, markPlay hands
 * the play to PlayLogManager instead, and sendOfflinePlayMark later uploads a string read from
 * that manager. Static timing and foreground fields are shared by markOpen, markUse,
 * checkForeground and markPlay.
 */
package com.ixronix.echo.data.api2;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.DeviceUtils;
import com.ixronix.echo.data.MPushData;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.TypedResponseListener;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.manager.PlayLogManager;
import com.ixronix.echo.utils.RequestManager;
import com.ixronix.echo.utils.SignedParams;

import java.util.List;

/**
 * 打点统计 api
 */
public class PlayMarkApi  extends ApiClient {
    private static PlayMarkApi instance;
    /**
     * Creation is delegated to the synchronized ensureInstance, so every call takes the class
     * lock, even after the instance exists.
     */
    public static PlayMarkApi getInstance() {
        ensureInstance();
        return instance;
    }

    /**
     * A synchronized static method locks the PlayMarkApi class object, so only one instance is
     * built, and it uses LOG_TAG as its tag.
     */
    private synchronized static void ensureInstance() {
        if (instance == null) {
            instance = new PlayMarkApi(LOG_TAG);
        }
    }

    protected PlayMarkApi(String tag) {
        super(tag);
    }

    public static final int SOURCE_1 = 1;
    public static final int SOURCE_2 = 2;
    public static final int SOURCE_3 = 3;

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    public static final int ACTION_150 = 150;

    public static final int ACTION_151 = 151;

    public static final int ACTION_152 = 152;

    public static final int ACTION_153 = 153;

    public static final int ACTION_154 = 154;

    public static final int ACTION_155 = 155;

    public static final int ACTION_200 = 200;

    public static final int ACTION_250 = 250;

    public static final int ACTION_251 = 251;

    public static final int ACTION_300 = 300;

    public static final int ACTION_350 = 350;

    public static final int ACTION_400 = 400;

    public static final int ACTION_401 = 401;

    // 用户移除声音
    public static final int ACTION_755 = 755;

    public static final int ACTION_900 = 900;

    /**
     * Every request in this class is queued in RequestManager under this tag, and the shared
     * instance is created with it too.
     */
    protected static final String LOG_TAG = "API_LOG_TAG";
    /**
     * This path is shared by sendMark, markPlay and sendMarkWithPosition.
     */
    protected static final String PLAY_MARK_PATH = "/player/play-mark";
    protected static final String OFFLINE_PLAY_MARK_PATH = "/player/offline-play-mark";
    protected static final String ACTION_ID_KEY = "action_id";
    private static final String SURE_PAY_MARK_PATH = "/player/sure-pay-mark";

    //------------------------- public static
    public static void markAction(int actionId, String soundId) {
        // Zero sleep time and zero location are left out by markSoundDetail, so only the action
        // id, sound id, position 0 and the null banner fields reach the params.
        markSoundAction(soundId, actionId, 0, 0, null, 0);
    }

    public static void markPlayStart(String soundId, int location) {
        // A location of 0 is omitted from the request, so a play start at location 0 looks the
        // same as one sent with no location.
        markSoundAction(soundId, ACTION_400, 0, location, null, 0);
    }

    public static void markPlayStop(String soundId, int location) {
        markSoundAction(soundId, ACTION_401, 0, location, null, 0);
    }

    public static void markBannerClick(String bannerId, int position, String bannerType) {
        // A banner click carries no sound id, and because it goes through sendMark it is dropped
        // when it falls within 100 ms of another mark.
        markSoundDetail(null, ACTION_900, 0, 0, bannerId, position, bannerType);
    }

    public static void markBannerSkip(String bannerId) {
        // The banner id travels in the query string rather than as form params, and this mark does
        // not go through sendMark's 100 ms check.
        SignedParams params = SignedParams.of("banner_id", bannerId);
        String url = getBaseUrl() + "/player/skip-mark?" + params.toQueryString();
        RequestManager.addRequest(new BaseRequest(1, url, null, BaseResponse.class), LOG_TAG);
    }

    public static void markSoundSleep(String soundId, int sleepTime) {
        markSoundAction(soundId, ACTION_300, sleepTime, 0, null, 0);
    }

    public static void markSoundAction(String soundId, int actionId, int sleepTime, int location, String bannerId, int position) {
        markSoundDetail(soundId, actionId, sleepTime, location, bannerId, position, null);
    }

    /**
     * Every call ends in sendMark, so it may be dropped. sleep_time and location are added only
     * when non-zero, which means a real zero can't be sent. Position is always added.
     */
    public static void markSoundDetail(String soundId, int actionId, int sleepTime, int location, String bannerId, int position, String bannerType) {
        SignedParams params = new SignedParams();
        params.add(ACTION_ID_KEY, actionId);
        params.add("sound_id", soundId);
        if (sleepTime != 0) {
            params.add("sleep_time", sleepTime);
        }
        if (location != 0) {
            params.add("location", location);
        }
        params.add("position", position);
        params.add("banner_id", bannerId);
        params.add("banner_type", bannerType);
        sendMark(params);
    }

    public static void markDebug(String debug) {
        // Fire-and-forget form of sendDebugLog: with a null listener the caller learns nothing
        // about the result.
        sendDebugLog(debug, null);
    }

    /**
     * @param debug
     * @param listener
     */
    public static void sendDebugLog(String debug, TypedResponseListener listener) {
        SignedParams params = new SignedParams();
        // The same "p" value is used by markOfflineFile, markException and markThrowable; those
        // calls differ in "t" and in how "d" is built.
        params.add("p", 2);
        params.add("t", 1);
        params.add("d", debug);
        BaseRequest request = new BaseRequest(1, getBaseUrl() + "/system/debug", listener, BaseResponse.class);
        request.setFormParams(params);
        RequestManager.addRequest(request, LOG_TAG);
    }

    /**
     * 打点
     *
     * @param jsonString
     * @param listener
     */
    public static void sendDurationMark(String jsonString, TypedResponseListener listener) {
        SignedParams params = new SignedParams();
        // The JSON string is passed through unchanged, so the caller must build it.
        params.add("json_str", jsonString);
        BaseRequest request = new BaseRequest(1, getBaseUrl() + "/player/duration-mark", listener, BaseResponse.class);
        request.setFormParams(params);
        RequestManager.addRequest(request, LOG_TAG);
    }

    /**
     * 播放打点
     */
    public static void sendPlayLog(SoundItem soundItem) {
        SignedParams params = new SignedParams();
        params.add("bells_id", soundItem.getId());
        // try_listening is 1 when isDownloadFileExit() is false, for example for an item that was
        // never downloaded, and 0 otherwise.
        params.add("try_listening", soundItem.isDownloadFileExit() ? 0 : 1);
        BaseRequest request = new BaseRequest(1, getBaseUrl() + "/bells/play-log", null, BaseResponse.class);
        request.setFormParams(params);
        RequestManager.addRequest(request, LOG_TAG);
    }

    /**
     * 播放打点
     */
    public static void markPlay(SoundItem soundItem, String typeStr, int timeLimit, String firstType, String secondType) {
        String soundId = soundItem.getId();
        // Ids with the local_ prefix are replaced with null so they are not reported; for example,
        // a sound id of "local_12" becomes null.
        if (soundId != null && soundId.startsWith("local_")) {
            soundId = null;
        }
        if (typeStr != null && typeStr.startsWith("local_")) {
            typeStr = null;
        }

        // Nothing is sent only when both ids end up null. A local sound played after a non-local
        // one still reports, with a null sound_id.
        if (soundId == null && typeStr == null) {
            return;
        }

        SignedParams params = new SignedParams();
        // The id sent here is the soundId above, which is null when the item's id is local.
        params.add("sound_id", soundId);
        // pre_sound_id and length are added only with a non-empty typeStr, so timeLimit is ignored
        // otherwise.
        if (!TextUtils.isEmpty(typeStr)) {
            params.add("pre_sound_id", typeStr);
            params.add("length", timeLimit);
        }

        // background is 1 when the static foreground flag is true and 0 otherwise; markOpen and
        // checkForeground set that flag.
        if (isForeground()) {
            params.add("background", 1);
        } else {
            params.add("background", 0);
        }

        params.add("is_download", PlayMarkApi.isDownloaded(soundItem) ? 1 : 0);

        params.add("first_type", firstType);
        params.add("second_type", secondType);
        // sound_type is added only for MVoiceDetails items; other SoundItem types leave it out.
        if (soundItem instanceof MVoiceDetails) {
            params.add("sound_type", ((MVoiceDetails) soundItem).getSound_type());
        }

        // The online path posts straight to PLAY_MARK_PATH without sendMark, so the 100 ms check
        // does not apply. The offline path passes the original item and the possibly nulled
        // typeStr to cachePlay, and the built params are discarded.
        if (NetworkUtils.isNetworkAvailable()) {
            BaseRequest request = new BaseRequest<>(1, getBaseUrl() + PLAY_MARK_PATH,
                    null, BaseResponse.class);
            request.setFormParams(params);
            RequestManager.addRequest(request, LOG_TAG);
        } else {
            // 无网络时先缓存，联网后通过 offline-play-mark 上报
            cachePlay(soundItem, typeStr, timeLimit);
        }
    }

    public static void sendOfflinePlayMark() {
        // Nothing is sent while offline or when the stored string is empty or null.
        if (NetworkUtils.isNetworkAvailable()) {
            String sound_str = getOfflineSoundStr();
            if (TextUtils.isEmpty(sound_str)) {
                return;
            }
            SignedParams params = new SignedParams();
            params.add("sound_str", sound_str);
            BaseRequest request = new BaseRequest<>(1, getBaseUrl() + OFFLINE_PLAY_MARK_PATH,
                    null, BaseResponse.class);
            request.setFormParams(params);
            RequestManager.addRequest(request, LOG_TAG);
        }
    }

    private static String getOfflineSoundStr() {
        // Any exception from PlayLogManager is printed and turned into null, which the isEmpty
        // check in sendOfflinePlayMark treats as nothing to send.
        try {
            return getConfig().getLastPage();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * @param soundItem
     */
    private static void cachePlay(SoundItem soundItem, String preSoundId, int difference) {
        getConfig().logPlayEvent(soundItem, preSoundId, difference);
    }

    public static void markTab(String firstType, String secondType) {
        // Stores "_first" or "_first_second" as the last activity; for example, firstType "home"
        // and secondType "hot" give "_home_hot", and an empty secondType gives "_home". markAway
        // reads this value back through getLastActivity.
        getConfig().setLastActivity("_" + firstType + (TextUtils.isEmpty(secondType) ? "" : "_" + secondType));

        SignedParams params = new SignedParams();
        params.add("device_token", DeviceUtils.getDeviceId());
        params.add("tab", firstType);
        // When no sub-tab is given, sub_tab repeats the tab, so the server always receives both
        // fields.
        if (!TextUtils.isEmpty(secondType)) {
            params.add("sub_tab", secondType);
        } else {
            params.add("sub_tab", firstType);
        }

        BaseRequest request = new BaseRequest<>(1, getBaseUrl() + "/player/tab-mark",
                null, BaseResponse.class);
        request.setFormParams(params);
        RequestManager.addRequest(request, LOG_TAG);
    }

    public static void markRecommend(String soundId, int position, int recommend, String isUm, String isHot) {
        // Recommend clicks use the object type "sound", the fixed source "recommend" and an
        // is_grid of -1.
        markCommendClick("sound", soundId, position, "recommend", recommend, isUm, isHot, -1);
    }

    public static void markMv(String mvId, int position, String isSubscribe) {
		// isSubscribe is sent as the "from" value, with recommend_type 0, null channel fields and
		// an is_grid of -1.
		markCommendClick("mv", mvId, position,  isSubscribe, 0, null, null, -1);
	}

    public static void markCommendClick(String type, String objId, int position, String pageFrom,
                                        int itemType, String channelType, String subChannelType, int isGrid) {
        SignedParams params = new SignedParams();
        params.add("device_token", DeviceUtils.getDeviceId());
        params.add("obj_type", type);
        params.add("obj_id", objId);
        params.add("position", position);
        params.add("from", pageFrom);
        params.add("recommend_type", itemType);
        params.add("channel_type", channelType);
        // A channel_type of "0" forces sub_channel_type to "0" whatever was passed; for example,
        // channelType "0" with subChannelType "5" sends "0".
        params.add("sub_channel_type", "0".equals(channelType) ? "0" : subChannelType);
        params.add("is_grid", isGrid);

        BaseRequest request = new BaseRequest<>(1, getBaseUrl() + "/player/commend-click-mark",
                null, BaseResponse.class);
        request.setFormParams(params);
        RequestManager.addRequest(request, LOG_TAG);
    }

    /**
     * 声音相似
     *
     * @param sound_id           播放声音id
     * @param sound_similar_id   点击声音id
     * @param click_sound_id     点击位置
     * @param click_sound_similar_pos 点击type
     */
    public static void markSoundSimilarClick(String sound_id, String sound_similar_id,
                                             int click_sound_id, int click_sound_similar_pos) {
        SignedParams signedParams = new SignedParams();
        signedParams.add("current_sound_id", sound_id);
        signedParams.add("click_sound_id", sound_similar_id);
        // The two int arguments are sent, in order, as click_position and click_type.
        signedParams.add("click_position", click_sound_id);
        signedParams.add("click_type", click_sound_similar_pos);

        BaseRequest request = new BaseRequest<>(1, getBaseUrl() + "/player/sound-similar-mark",
                null, BaseResponse.class);
        request.setFormParams(signedParams);
        RequestManager.addRequest(request, LOG_TAG);
    }

    /**
     * 声音相似
     *
     * @param current_sound_id 当前播放Id
     * @param sound_similar_id 相似声音id
     * @param type
     */
    public static void markSoundSimilarShow(String current_sound_id, String sound_similar_id, int type) {
        SignedParams signedParams = new SignedParams();
        signedParams.add("current_sound_id", current_sound_id);
        signedParams.add("similar_sound_id", sound_similar_id);
        signedParams.add("type", type);

        BaseRequest request = new BaseRequest<>(1, getBaseUrl() + "/player/sound-similar-show-mark",
                null, BaseResponse.class);
        request.setFormParams(signedParams);
        RequestManager.addRequest(request, LOG_TAG);
    }

    public static void saveLastActivity(String activity) {
        PrefsHelper.getDefault().save("LOG_KEY_LAST_ACTIVITY", activity);
    }

    public static String getLastActivity() {
        // Reads from PlayLogManager, where markTab stores the value.
        return getConfig().getLastActivity();
    }

    // /player/away-mark  location_str
    public static void markAway() {
        String last_activity = getLastActivity();
        // Without a stored last activity there is nothing to report, so no request is made.
        if (TextUtils.isEmpty(last_activity)) {
            return;
        }
        SignedParams params = new SignedParams();
        params.add("device_token", DeviceUtils.getDeviceId());
        params.add("location_str", last_activity);

        BaseRequest request = new BaseRequest<>(1, getBaseUrl() + "/player/away-mark",
                null, BaseResponse.class);
        request.setFormParams(params);
        RequestManager.addRequest(request, LOG_TAG);
    }

    /**
     * 网络使用情况
     *
     * @param use 网络连接方式及开始、结束、使用时间
     */
    public static void markNet(MNetUse use) {
        String netType = use.getNet_way();
        // Skips reports whose net type is the invalid marker or empty, and skips them when there
        // is no device id. The numeric times are sent as strings.
        if ("NETWORKTYPE_INVALID".equals(netType)) {
            return;
        }
        if (TextUtils.isEmpty(netType)) {
            return;
        }
        String token = DeviceUtils.getDeviceId();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        SignedParams params = new SignedParams();
        params.add("device_token", token);
        params.add("net_way", use.getNet_way());
        params.add("start_time", "" + use.getStart_time());
        params.add("end_time", "" + use.getEnd_time());
        params.add("use_time", "" + use.getUse_time());

        BaseRequest request = new BaseRequest<>(1, getBaseUrl() + "/player/net-mark",
                null, BaseResponse.class);
        request.setFormParams(params);
        RequestManager.addRequest(request, LOG_TAG);
    }

    public static void markFlowTip(int click_type) {
        SignedParams params = new SignedParams();
        params.add("device_token", DeviceUtils.getDeviceId());
        params.add("click_type", click_type);

        BaseRequest request = new BaseRequest<>(1, getBaseUrl() + "/player/flow-tip-mark",
                null, BaseResponse.class);
        request.setFormParams(params);
        RequestManager.addRequest(request, LOG_TAG);
    }

    /**
     * @param currentPlayId
     */
    public static void markSoundRemoval(String currentPlayId) {
        SignedParams params = new SignedParams();
        params.add("sound_id", currentPlayId);
        // 755 matches ACTION_755. Because this goes through sendMark, a removal within 100 ms of
        // another mark is dropped.
        params.add("action_id", 755);
        PlayMarkApi.sendMark(params);
    }

    /**
     * Time in milliseconds of the last mark sendMark accepted, shared by all its callers. It
     * starts at 0, so the first mark passes.
     */
    private static long lastMarkTime;

    public static void sendMark(final SignedParams params) {
        // 100ms 内的重复打点忽略
        if (System.currentTimeMillis() - lastMarkTime < 100) {
            return;
        }
        lastMarkTime = System.currentTimeMillis();
        BaseRequest request = new BaseRequest<>(1, getBaseUrl() + PLAY_MARK_PATH,
                null, BaseResponse.class);
        request.setFormParams(params);
        RequestManager.addRequest(request, LOG_TAG);
    }

    /**
     * 通用打点方法
     *
     * @param actionId 动作ID
     * @param position 位置
     * @param soundId  声音ID
     */
    public static void sendMarkWithPosition(int actionId, int position, String soundId) {
        // Unlike sendMark, this has no 100 ms check, and it always includes position.
        String url = getBaseUrl() + PLAY_MARK_PATH;
        SignedParams params = new SignedParams();
        params.add(ACTION_ID_KEY, actionId);
        params.add("position", position);
        params.add("sound_id", soundId);
        BaseRequest request = new BaseRequest<>(1, url, null, BaseResponse.class);
        request.setFormParams(params);
        RequestManager.addRequest(request, LOG_TAG);
    }

    public static void markShare(String resourceId, String resourceType, int shareForOffline, int shareType,
                                 TypedResponseListener listener) {
        String url = getBaseUrl() + "/user/share";
        SignedParams params = new SignedParams();
        params.add("resource_id", resourceId);
        params.add("resource_type", resourceType);
        params.add("share_for_offline", shareForOffline);
        params.add("share_type", shareType);
        // The caller's listener is passed to the request, so share results can be observed, unlike
        // most marks here.
        BaseRequest request = new BaseRequest<>(1, url, listener, BaseResponse.class);
        request.setFormParams(params);
        RequestManager.addRequest(request, LOG_TAG);
    }

    //------------------------- mark api
    public static BaseRequest buildRecommendNext(ResponseListener listener, String id, int index, int recommend_type) {
        // The build* methods only create the request through createPostRequest with LOG_TAG; the
        // caller must still send it.
        SignedParams params = new SignedParams();
        params.add("sound_id", id);
        params.add("index", index);
        params.add("recommend_type", recommend_type);
        return createPostRequest(listener, BaseResponse.class,
                "/player/recommend-next-song-mark", params, LOG_TAG);
    }

    public static BaseRequest buildRecommendLog(ResponseListener listener, String msg) {
        SignedParams params = new SignedParams();
        params.add("msg", msg);
        return createPostRequest(listener, BaseResponse.class,
                "/system/set-recommend-log", params, LOG_TAG);
    }

    public static BaseRequest buildLivePlayTime(ResponseListener listener, String push_id,
                                                String playtime, String channel_id) {
        SignedParams params = new SignedParams();
        params.add("id", push_id);
        params.add("play_time", playtime);
        params.add("channel_id", channel_id);

        return createPostRequest(listener, BaseResponse.class,
                "/echolive/live/play-time", params, LOG_TAG);
    }

    public static BaseRequest buildSurePay(boolean surePay) {
        SignedParams params = new SignedParams();
        // sure_pay is 1 for true and 2 for false.
        params.add("sure_pay", surePay ? 1 : 2);
        return createPostRequest(null, BaseResponse.class,
                "/player/sure-pay-mark", params, LOG_TAG);
    }

    /**
     * Fetches the PlayLogManager held by APPConfig. It holds the cached offline plays, the last
     * page string and the last activity used above.
     */
    public static PlayLogManager getConfig() {
        return APPConfig.getObject(PlayLogManager.class);
    }

    public static BaseRequest buildChannelPlay(int source, String id, int difference) {
        SignedParams params = new SignedParams();
        params.add("type", source);
        params.add("id", id);
        params.add("length", difference);

        return createPostRequest(null, BaseResponse.class,
                "/channel/play-mark", params, LOG_TAG);
    }

    //-------------------------- tab
    public interface SubTabProvider {
        public String getSubTab();
    }

    /**
     * 应用停留时长统计
     */
    private static long startTime;
    private static long endTime;
    private static long lastOpenTime;
    /**
     * Starts true. markOpen sets it to false, and checkForeground replaces it with its computed
     * value.
     */
    private static boolean foreground = true;

    /**
     * 启动打点
     */
    public static void markOpen() {
        // startTime is reset on every call, even when the report is suppressed, so markUse
        // measures from the latest open.
        startTime = System.currentTimeMillis();
        foreground = false;
        // An open within 30 s of lastOpenTime is not reported and leaves lastOpenTime unchanged;
        // for example, opens at 0 s and 20 s report only the first.
        if ((System.currentTimeMillis() - lastOpenTime) < 30000) {
            // 启动时间间隔30秒内，不再上报
            return;
        } else {
            lastOpenTime = System.currentTimeMillis();
        }

        SignedParams params = SignedParams.of("device_token", DeviceUtils.getDeviceId());
        BaseRequest request = new BaseRequest<>(1, getBaseUrl() + "/player/open-mark",
                null, BaseResponse.class);
        request.setFormParams(params);
        RequestManager.addRequest(request, LOG_TAG);
    }

    /**
     * 使用统计
     */
    public static void markUse() {
        endTime = System.currentTimeMillis();
        // No report is made unless time has passed since startTime. An accepted call also moves
        // lastOpenTime, so a markOpen within 30 s of it is not reported.
        if (endTime <= startTime) {
            return;
        } else {
            lastOpenTime = System.currentTimeMillis();
        }

        SignedParams params = SignedParams.of("device_token", DeviceUtils.getDeviceId());
        // Values are whole seconds from integer division; for example, start 1,000,500 ms and end
        // 1,062,400 ms send 1000, 1062 and a use_time of 61.
        params.add("start_time", startTime / 1000 + "");
        params.add("end_time", endTime / 1000 + "");
        params.add("use_time", (endTime - startTime) / 1000 + "");

        BaseRequest request = new BaseRequest<>(1, getBaseUrl() + "/player/use-mark",
                null, BaseResponse.class);
        request.setFormParams(params);
        RequestManager.addRequest(request, LOG_TAG);
    }

    public static boolean isForeground() {
        return foreground;
    }

    /**
     * 判断前后台是否进行切换
     */
    public static boolean checkForeground(Context context) {
        boolean temFrg = false;
        long s = System.currentTimeMillis();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top running task is examined. temFrg becomes true when its top activity belongs
        // to another package than this app.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (!list.isEmpty() && !list.get(0).topActivity.getPackageName().equals(context.getPackageName()))
            temFrg = true;
        Logs.d("前台后台:" + temFrg + " time:" + (System.currentTimeMillis() - s));
        // markUse fires only on a change from a false flag to a true temFrg, so repeated calls
        // with the same result report nothing.
        if (!foreground && temFrg) { // 应用程序退到后台
            markUse();
        }
        foreground = temFrg;
        return temFrg;
    }

    public static void markPush(MPushData pushData) {
        SignedParams params = SignedParams.of("device_token", DeviceUtils.getDeviceId());
        params.add("b_type", pushData.getBt());
        params.add("b_id", pushData.getBi());
        params.add("push_id", pushData.getPi());

        BaseRequest request = new BaseRequest<>(1, getBaseUrl() + "/player/slip-mark",
                null, BaseResponse.class);
        request.setFormParams(params);
        RequestManager.addRequest(request, LOG_TAG);
    }

    public static boolean isDownloaded(SoundItem model){
        // Delegates to SoundItem.isDownloaded with a null argument; markPlay turns the result into
        // is_download 1 or 0.
        return model.isDownloaded(null);
    }

    public static void markOfflineFile(int p) {
        SignedParams params = SignedParams.of("device_token", DeviceUtils.getDeviceId());
        params.add("p", 2);
        // The offline file value is embedded in the debug text; for example, p = 3 sends
        // "offline_file:3".
        params.add("d", "offline_file:" + p);
        params.add("t", 7);

        BaseRequest request = new BaseRequest<>(1, getBaseUrl() + "/system/debug",
                null, BaseResponse.class);
        request.setFormParams(params);
        RequestManager.addRequest(request, LOG_TAG);
    }

    /**
     * 提交crash打点信息
     */
    public static void markException(Exception ex) {
        // A null exception is ignored. Otherwise "d" is "aes" followed by the exception's
        // toString(), which holds its class name and message but no stack trace.
        if (ex != null) {
            String exception = ex.toString();
            SignedParams params = SignedParams.of("device_token", DeviceUtils.getDeviceId());
            params.add("p", 2);
            params.add("d", "aes" + exception);
            params.add("t", 4);

            BaseRequest request = new BaseRequest<>(1, getBaseUrl() + "/system/debug",
                    null, BaseResponse.class);
            request.setFormParams(params);
            RequestManager.addRequest(request, LOG_TAG);
        }
    }

    public static void markThrowable(Throwable ex, String debugMsg) {
        if (ex != null) {
            String exception = ex.toString();
            SignedParams params = SignedParams.of("device_token", DeviceUtils.getDeviceId());
            params.add("p", 2);
            // The caller's message comes first, then a separator line and newline, then the
            // throwable's toString(); a null throwable sends nothing.
            params.add("d", debugMsg + "==============\n" + exception);
            params.add("t", 6);

            BaseRequest request = new BaseRequest<>(1, getBaseUrl() + "/system/debug",
                    null, BaseResponse.class);
            request.setFormParams(params);
            RequestManager.addRequest(request, LOG_TAG);
        }
    }
}
