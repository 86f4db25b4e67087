/*
 * Keeps the day's recommendation list for the home screen. It fetches a page from the
 * daily-recommend endpoint with device details and a passback token from the server, drops
 * third-party ad entries, stores the list in the shared data cache and stores the server version
 * in preferences. Every stored key starts with the class name, today's date and the user key, so
 * another day's or another user's list, version and shown ids are not read. Which items were shown
 * is kept as a comma-joined id string in preferences, and unread counts and the current item are
 * worked out from it against the cached list. refresh must set the home data first, because
 * saveVersion, needsRefresh and the empty-history branch of getUnreadCount take the server version
 * or total from it.
 */
package com.ixronix.echo.ui.index.home;

import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.presenter.RequestResponseManager;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.DeviceUtils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.EchoDataCacheManager;
import com.ixronix.echo.data.model2.home.RespIndexHome;
import com.ixronix.echo.data.model2.voice.MGuessLike;
import com.ixronix.echo.data.model2.voice.MGuessLikeResp;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.data.retrofit.ApiSound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class DailyRecommendManager {

    private static String deviceId;
    private static String userAgent;

    static {
        // Device id, user agent and channel are read once per process and sent with every request
        // from both load methods.
        deviceId = DeviceUtils.getDeviceId();
        userAgent = APPConfig.getSystemUserAgent();
        channel = DeviceUtils.ChannelHelper.getChannel(AppProxy.getApp());
    }

    /**
     * Declared after the static block but without an initializer, so the value the block assigned
     * stays.
     */
    private static String channel;
    /**
     * Token from the last daily response, sent back with the next daily request; it starts empty.
     */
    private        String passback;

    /**
     * Home response section set by refresh and the source of the server version and total count;
     * it is null until refresh runs.
     */
    private RespIndexHome.MHome homeData;

    private boolean loading = false;

    private boolean hasMore = true;

    /**
     * The constructor overwrites this with whatever the cache holds under today's key, which may
     * be null.
     */
    List<MRecommend> recommends = new ArrayList();

    public static DailyRecommendManager getInstance() {
        return DailyRecommendManager.SingletonHolder.instance;
    }

    public DailyRecommendManager() {
        passback = "";
        // The unchecked cast relies on cacheRecommends being the writer of this key.
        recommends = (List<MRecommend>) EchoDataCacheManager.getInstance().get(getDataKey());
    }

    public List<MRecommend> getRecommends() {
        return recommends;
    }

    /**
     * loading is set when the request is built, and filterRecommends clears it once a response is
     * mapped.
     */
    public Observable<List<MRecommend>> loadDailyRecommend(int index, int size) {
        loading = true;
        String brand = Build.BRAND;
        String modle = Build.MODEL;
        String os = DeviceUtils.getOsVersion();
        String resolution = ViewUtils.getWidth() + "x" + ViewUtils.getHeight();
        String density = String.valueOf(ViewUtils.getDensity());
        // The literals "down", 0 and "zh-CN" are the same on every call, and brand and model each
        // fill two parameter slots.
        return RetrofitApi.create2(ApiSound.class).getDailyRecommend(index, size, "down",
                passback, deviceId, userAgent, channel, brand, modle,
                resolution,
                os, density, 0, brand, modle, "zh-CN").compose(RxUtils.observeIoToMain()).map(new Func1<MGuessLikeResp, List<MRecommend>>() {

            @Override
            public List<MRecommend> call(MGuessLikeResp resp) {

                return filterRecommends(1, resp.getResult());
            }

        });
    }


    /**
     * Runs for each response. It stores the passback for the next request, sets hasMore to false
     * on an empty page, and keeps every entry except type-6 entries whose ad is third-party. For
     * example, entries of type 1, type 6 with no ad and type 6 with a third-party ad give the
     * first two.
     */
    private List<MRecommend> filterRecommends(int size, MGuessLike data) {
        loading = false;
        passback = data.getPassback();
        if (data.getData().size() == 0) {
            hasMore = false;
        }
        List<MRecommend> recommendList = new ArrayList();
        List<MRecommend> tempRecommendList = data.getData();

        for (MRecommend record : tempRecommendList) {
            if (record.getObj_type() == 6) {
                if (record.getAd() != null) {
                    // third-party ads are left out
                    if (!record.getAd().is_three_part()) {
                        recommendList.add(record);
                    }
                } else {
                    recommendList.add(record);
                }
            } else {
                recommendList.add(record);
            }
        }
        return recommendList;
    }

    public void cacheRecommends(List<MRecommend> data) {
        recommends = data;
        // The version is written before the list is cached, so needsRefresh later compares against
        // the home data that triggered this save. Without home data no version is written.
        saveVersion();
        EchoDataCacheManager.getInstance().add(getDataKey(), recommends);
    }

    /**
     * Returns the first unread item, or the first item when all have been shown. On an empty or
     * null list the get throws, and the exception is logged and turned into null.
     */
    public MRecommend getCurrentRecommend() {
        MRecommend r = null;
        try {
            r = recommends.get(getFirstUnreadIndex());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return r;
    }

    private void saveVersion() {
        if (null != homeData && null != homeData.getToday_recommend())
            PrefsHelper.getDefault().save(getVersionKey(), homeData.getToday_recommend().getVersion());
    }

    /**
     * True when nothing is cached for today, or when the home data carries a newer version than
     * the saved one. For example, saved 3 and server 4 gives true; with no home data only an empty
     * list gives true.
     */
    public boolean needsRefresh() {
        long localVersion = PrefsHelper.getDefault().getLong(getVersionKey());
        if (CollectionUtils.isEmpty(recommends) || homeData != null && homeData.getToday_recommend() != null &&
                localVersion < homeData.getToday_recommend().getVersion()) {
            return true;
        }
        return false;
    }

    public void refresh(RespIndexHome.MHome home, final Action1<List<MRecommend>> action) {
        this.homeData = home;
        // Asks for the first page of twelve items. On success the list replaces the cache and goes
        // to the optional callback; errors are left to HttpSubscriber.
        loadDailyRecommend(1, 12).subscribe(new HttpSubscriber<List<MRecommend>>() {
            @Override
            public void deliverResponse(List<MRecommend> result) {
                cacheRecommends(result);
                if (action != null) {
                    action.call(result);
                }
            }
        });
    }

    /**
     * Adds the model's id to the stored comma-joined string once; a null model, a null id or an id
     * already present changes nothing. For example, stored "a,b" plus "c" becomes "a,b,c".
     */
    public void markShown(BaseModel model) {
        HashMap<String, String> map = getShownIdMap();
        if (model == null || model.getId() == null || map.containsKey(model.getId()))
            return;

        String ids = getShownIds();
        if (TextUtils.isEmpty(ids)) ids = model.getId();
        else ids += "," + model.getId();

        PrefsHelper.getDefault().save(getPrefsPrefix(), ids);
    }


    /**
     * With no ids recorded today, the server total is returned, which needs homeData to be set.
     * Otherwise it counts cached items with a non-null id that is not yet shown: ids a, b, c with
     * "a" shown give 2.
     */
    public int getUnreadCount() {
        if (TextUtils.isEmpty(getShownIds())) {
            return homeData.getToday_recommend().getTotalNum();
        }
        int unreadCount = 0;
        HashMap<String, String> map = getShownIdMap();
        if (null != recommends) {
            for (BaseModel item : recommends) {
                if (item.getId() != null && !map.containsKey(item.getId())) {
                    unreadCount++;
                }
            }
        }
        return unreadCount;
    }


    /**
     * Scans for the first item whose id is not in the shown set. It returns 0 both when the first
     * item is unread and when every item is shown or the list is empty.
     */
    public int getFirstUnreadIndex() {
        HashMap<String, String> map = getShownIdMap();
        int index = 0;
        for (int i = 0; i < recommends.size(); i++) {
            MRecommend recommend = recommends.get(i);
            if (!map.containsKey(recommend.getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    private String getShownIds() {
        String ids = PrefsHelper.getDefault().getString(getPrefsPrefix());
        return ids == null ? "" : ids;
    }

    private HashMap<String, String> getShownIdMap() {
        String ids = getShownIds();
        // An empty string splits into one empty element, so the map then holds an empty key; real
        // ids are not affected.
        String[] array = ids.split(",");
        HashMap<String, String> map = new HashMap<>();
        for (String id : array)
            if (id != null) map.put(id, id);
        return map;
    }

    private String getDataKey() {
        return getPrefsPrefix() + "data";
    }

    private String getVersionKey() {
        return getPrefsPrefix() + "version";
    }


    /**
     * The key is the class name, then today's formatted date, then the user key prefix; getDataKey
     * and getVersionKey append "data" or "version".
     */
    private String getPrefsPrefix() {
        return getClass().getName() + DateUtils.formatToday() + EchoUtils.getUserKeyPrefix();
    }

    /**
     * The holder defers creating the instance until getInstance is first called, and class
     * initialization runs that creation once.
     */
    private static final class SingletonHolder {
        private static DailyRecommendManager instance = new DailyRecommendManager();
    }

    /**
     * Editor-pick loader paged by the request manager, sent with an empty passback. It keeps only
     * type-1 entries and maps a missing result or an empty list to null, so subscribers must
     * handle null.
     */
    public static Observable<List<MRecommend>> loadEditorRecommend(RequestResponseManager requestManager) {

        String brand = Build.BRAND;
        String modle = Build.MODEL;
        String os = DeviceUtils.getOsVersion();
        String resolution = ViewUtils.getWidth() + "x" + ViewUtils.getHeight();
        String density = String.valueOf(ViewUtils.getDensity());
        return RetrofitApi.create2(ApiSound.class).getEditorRecommend(requestManager.getPage(), "down", "", deviceId, userAgent,
                channel, brand, modle, resolution, density, 0, brand, modle, "zh-CN", os)
                .map(new Func1<MGuessLikeResp, List<MRecommend>>() {
                    @Override
                    public List<MRecommend> call(MGuessLikeResp resp) {
                        if (null != resp.getResult()) {
                            List<MRecommend> dataList = resp.getResult().getData();
                            if (CollectionUtils.isNotEmpty(dataList)) {
                                List<MRecommend> filterResultList = new ArrayList();
                                for (MRecommend recommend : dataList) {
                                    if (recommend.getObj_type() == 1) {
                                        filterResultList.add(recommend);
                                    }
                                }
                                return filterResultList;
                            }
                        }
                        return null;
                    }
                }).compose(RxFunctions.applyNetSchedulers());
    }

}
