/*
 * Loads the bullet effect list that EmotionView shows. requestEffects first applies the cached
 * JSON from ToastUtils storage, then fetches from ApiLive with the cached version when there is no
 * cache or it was not loaded today. A response with a non-empty bullet list is applied to
 * EmotionView, cached with today's date and announced with a TYPE_LOAD_EFFECTS event, and its
 * images go to the file cache on a TaskRunner. refreshEffect clears the load date when a remote
 * version is newer, so that requestEffects fetches again. The loading flag lets requestEffects
 * start a new request only when none is pending.
 */
package com.ixronix.echo.utils;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.api2.ApiLive;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.live.RespEffect;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui2.live.tv.ListUtils;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.DateUtils;
import com.ixronix.android.utils.JsonUtils;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.emotion.EmotionView;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.ixronix.echo.data.model2.emoji.MEffectData;
import com.garvobex.utils.net.DownloadUtils;
import com.garvobex.utils.net.ConnectionCallback;
import com.garvobex.utils.task.TaskRunner;
import com.ixronix.android.data.model.BaseResponse;

import java.io.File;

public class EchoEffectManager extends EchoManager {

    private static final String EFFECT_GIFT_KEY = "KEY_EFFECT_GIFT";
    private static final String EFFECT_GIFT_LOAD_DATE_KEY = "KEY_EFFECT_GIFT_LOAD_DATE";
    /**
     * Created lazily in the synchronized ensureInstance.
     */
    private static EchoEffectManager instance;
    private ConnectionCallback dataConnection;
    private TaskRunner netTask;
    private ApiLive liveApi;
    /**
     * Set when the request is sent and cleared by the response or the error; requestEffects does
     * nothing while it is true.
     */
    boolean loading;

    private EchoEffectManager() {
        // EchoManager's constructor has already stored this class name in className, so ApiLive
        // receives it.
        liveApi = new ApiLive(className);
        netTask = new TaskRunner();
        netTask.setContext(DeviceInfo.application);
    }

    private static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new EchoEffectManager();
        }
    }

    public static EchoEffectManager getInstance() {
        ensureInstance();
        return instance;
    }

    public void requestEffects() {
        if (!loading) {
            // Applies the cache right away even when a fetch follows, so effects are available
            // before the network answers. The result is 0 when nothing is cached.
            int version = loadCachedEffects();
            // reload when nothing is cached or the cache was not loaded today
            if (version <= 0 || !DateUtils.getToday().equals(getLoadDate())) {
                loading = true;
                liveApi.getEffectAndGiftList(new EchoBaeApiCallback() {

                    @Override
                    public void deliverResponse(BaseResponse response) {
                        RespEffect respEffect = (RespEffect) response;
                        handleEffectResponse(respEffect);
                    }

                    public void handleEffectResponse(RespEffect respEffect) {
                        MEffectData data = respEffect.getResult();
                        // A missing or empty list leaves the current effects and the cache
                        // untouched; loading is reset in both cases.
                        if (data != null && !ListUtils.isEmpty(data.getBullet_list())) {
                            downloadEffectImages(data);
                            EmotionView.setEffect(data);
                            saveEffect(data);
                            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_LOAD_EFFECTS);
                        }
                        loading = false;
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading = false;
                    }
                }, version, "0", FamousApi.ParentType.tv, DeviceInfo.appTag);
            }
        }

    }

    /**
     * Runs on the TaskRunner. Images already in the file cache are skipped, so repeated calls
     * fetch only missing ones.
     */
    private void downloadEffectImages(final MEffectData data) {
        // Each call replaces the callback on the shared netTask before starting it, so the newest
        // data is the one downloaded.
        dataConnection = new ConnectionCallback() {

            @Override
            public Object doDataConnection(int what, Object... params) throws Exception {
                if (data != null && data.getBullet_list() != null) {
                    for (MEffect effect : data.getBullet_list()) {
                        String url = effect.getImg();
                        if (url != null) {
                            // The target path is derived from the URL by EchoFileCacheUtils, so
                            // the same URL always maps to the same file.
                            File file = new File(EchoFileCacheUtils.getCacheFilePath(url));
                            if (!file.exists()) {
                                DownloadUtils.download(url, EchoFileCacheUtils.getCacheFilePath(url));
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            public void doProcessData(int action, Object... params) {

            }

            @Override
            public void doProcessError(int action, String exceptionStr) {

            }
        };
        netTask.setCallback(dataConnection);
        netTask.start();
    }

    /**
     * @return effect version
     */
    private int loadCachedEffects() {
        // Stays 0 when nothing is cached, which requestEffects treats as a reason to fetch.
        int version = 0;
        MEffectData data = getCachedEffect();
        if (data != null) {
            if (!ListUtils.isEmpty(data.getBullet_list())) {
                EmotionView.setEffect(data);
                downloadEffectImages(data);
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_LOAD_EFFECTS);
            }
            // The version is returned even when the cached list is empty.
            version = data.getVer();
        }

        return version;
    }

    public static MEffectData getCachedEffect() {
        // Returns null for a missing or empty entry and for JSON that fails to parse; the parse
        // failure is only printed.
        String json = ToastUtils.getString(DeviceInfo.application, EFFECT_GIFT_KEY);
        MEffectData data = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                data = JsonUtils.objectFromJson(json, MEffectData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public void saveEffect(MEffectData data) {
        if (data != null) {
            ToastUtils.putString(DeviceInfo.application, EFFECT_GIFT_KEY, JsonUtils.jsonFromObject(data));
            // The load date written here is what requestEffects compares with DateUtils.getToday.
            ToastUtils.putString(DeviceInfo.application, EFFECT_GIFT_LOAD_DATE_KEY, DateUtils.getToday());
        }
    }

    public String getLoadDate() {
        String date = ToastUtils.getString(DeviceInfo.application, EFFECT_GIFT_LOAD_DATE_KEY);
        return date;
    }

    /**
     * Acts only when a cached copy exists with a lower version. Example: local 3 and remote 4
     * clear the date, and requestEffects fetches because "" differs from today. With no cache,
     * nothing happens.
     */
    public static void refreshEffect(MEffectData remote) {
        if (remote != null) {
            MEffectData local = getCachedEffect();
            if (local != null && local.getVer() < remote.getVer()) {
                ToastUtils.putString(DeviceInfo.application, EFFECT_GIFT_LOAD_DATE_KEY, "");
                EchoEffectManager.getInstance().requestEffects();
            }
        }
    }
}
