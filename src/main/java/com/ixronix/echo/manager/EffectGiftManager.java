/*
 * Fetches the list of effect gifts, caches it as JSON in settings, hands it to EmotionPanel and
 * downloads each gift image into the local file cache. loadEffects first publishes the cached
 * list. It then skips the network if that cache has a version above 0 and was loaded today;
 * otherwise it asks the server with the cached version. updateIfNewer forces a reload by blanking
 * the saved load date. Image downloads run on one shared TaskRunner.
 */
package com.ixronix.echo.manager;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.api2.LiveApi2;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.ixronix.echo.data.model2.emoji.MEffectData;
import com.ixronix.echo.data.model2.live.RespEffect;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.emotion.EmotionPanel;
import com.garvobex.utils.task.TaskCallback;
import com.garvobex.utils.task.TaskRunner;

import java.io.File;

/**
 * 特效礼物下载
 * 
 * 
 */

public class EffectGiftManager extends VolleyTagBase {

    private LiveApi2 api = null;

    /**
     * Only the latest callback is kept; each startImageDownload replaces it.
     */
    private TaskCallback downloadTask;

    private static EffectGiftManager instance;

    private TaskRunner taskRunner;

    private final static String GIFT_CACHE_KEY = "KEY_EFFECT_GIFT";
    private final static String GIFT_LOAD_DATE_KEY = "KEY_EFFECT_GIFT_LOAD_DATE";

    private EffectGiftManager() {
        api = new LiveApi2(mVolleyTag);
        taskRunner = new TaskRunner();
        taskRunner.setContext(AppConfig.getApplication());
    }

    /**
     * Synchronized so concurrent first calls build just one instance.
     */
    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new EffectGiftManager();
        }
    }

    public static EffectGiftManager getInstance() {
        createInstance();
        return instance;
    }

    /**
     * 读取特效礼物列表
     */
    public void loadEffects() {
        // While a request is in flight, further calls return at once, so requests do not overlap.
        if(loading)return;
        // Reading the cache also publishes it, starts image downloads and posts the load event,
        // even when a request follows.
        int ver = loadCachedVersion();
        // Example: cached version 4 loaded today returns here; version 4 loaded yesterday, or
        // version 0, goes on to the request.
        if (ver > 0 && DateUtils.formatToday().equals(getLoadDate())) {
            return;
        }
        loading=true;
        api.getBulletConfig(new ResponseListener<RespEffect>() {
            @Override
            public void deliverResponse(RespEffect resp) {
                MEffectData data = resp.getResult();
                // An empty or missing list leaves the cache and its date as they were, so a later
                // call asks again.
                if (data != null && !CollectionUtils.isEmpty(data.getBullet_list())) {
                    startImageDownload(data);
                    EmotionPanel.setSharedEffectData(data);
                    saveEffects(data);
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_LOAD_EFFECTS);
                }
                // The flag is cleared on both paths so the next call can load.
                loading=false;
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loading=false;
            }
        }, ver, "0", FamousApi.ParentType.tv, AppConfig.scale);
    }


    boolean loading;

    /**
     * 开始下载图片
     *
     * @param data
     */
    private void startImageDownload(final MEffectData data) {
        downloadTask = new TaskCallback() {
            @Override
            public void onProgress(int step, Object... args) {
            }

            @Override
            public Object executeRequest(int taskId, Object[] params) throws Exception {
                String path;
                if (data != null && data.getBullet_list() != null) {
                    for (MEffect effect : data.getBullet_list()) {
                        String img = effect.getImg();
                        if (img != null) {
                            path = EchoFileCacheUtils.getEffectImage(img);
                            File file = new File(path);
                            // Images already on disk are skipped, so repeated runs download only
                            // missing ones.
                            if (!file.exists()) {
                                WebUtils.download(img, EchoFileCacheUtils.getEffectImage(img));
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            public void onError(int error, String msg) {

            }
        };
        taskRunner.setCallback(downloadTask);
        taskRunner.start();
    }

    /**
     * 从缓存加载特效信息
     *
     * @return 版本号
     */
    private int loadCachedVersion() {
        int ver = 0;
        MEffectData data = readCachedEffects();
        if (data != null) {
            ver = data.getVer();
            if (!CollectionUtils.isEmpty(data.getBullet_list())) {
                EmotionPanel.setSharedEffectData(data);
                startImageDownload(data);
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_LOAD_EFFECTS);
            }
        }
        return ver;
    }


    /**
     * 读取缓存的特效礼物
     *
     * @return
     */
    public static MEffectData readCachedEffects() {
        // Returns null when nothing is cached or the text does not parse.
        String json = SettingsUtils.getString6(AppConfig.getApplication(), GIFT_CACHE_KEY);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtils.objectFromJson(json, MEffectData.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * 保存特效礼物
     *
     * @param data
     */
    public void saveEffects(MEffectData data) {
        if (data != null) {
            SettingsUtils.setStringPref(AppConfig.getApplication(), GIFT_CACHE_KEY, JsonUtils.jsonFromObject(data));
            // The date is saved together with the data so loadEffects can tell whether the cache
            // came from today.
            SettingsUtils.setStringPref(AppConfig.getApplication(), GIFT_LOAD_DATE_KEY, DateUtils.formatToday());
        }
    }

    /**
     * 获取上次加载数据的日期
     *
     * @return
     */
    public String getLoadDate() {
        return SettingsUtils.getString6(AppConfig.getApplication(), GIFT_LOAD_DATE_KEY);
    }

    /**
     * 更新特效礼物（如果服务器发来的版本号较大的话）
     *
     * @param data
     */
    public static void updateIfNewer(MEffectData data) {
        if (data != null) {
            MEffectData cache = readCachedEffects();
            // Acts only when a cache exists and its version is lower, e.g. cached 3 against 5;
            // without a cache nothing happens.
            if (cache != null && cache.getVer() < data.getVer()) {
                // Blanking the date defeats the today check, so loadEffects goes to the server.
                SettingsUtils.setStringPref(AppConfig.getApplication(), GIFT_LOAD_DATE_KEY, "");//清空date,重新下载
                getInstance().loadEffects();
            }
        }
    }
}
