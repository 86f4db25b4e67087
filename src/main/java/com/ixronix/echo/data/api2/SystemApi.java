package com.ixronix.echo.data.api2;

import com.google.gson.Gson;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.ContactItem;
import com.ixronix.android.utils.ContactsHelper;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.RespDays;
import com.ixronix.echo.data.model2.TypedResponseListener;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.news.RespBanner;
import com.ixronix.echo.data.model2.system.MUpdateHistory;
import com.ixronix.echo.data.model2.system.RespCommendApp;
import com.ixronix.echo.data.model2.system.RespSystem;
import com.ixronix.echo.data.model2.system.RespUpdateHistory;
import com.ixronix.echo.utils.SignedParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * System calls: the app settings, banners, recommended apps, the version history, gift codes, the
 * install mark and the upload of the phone's contacts (for finding friends).
 */
public class SystemApi extends ApiClient {

    /**
     * Contacts are sent again at most once a day.
     */
    private static final long CONTACTS_INTERVAL = 24L * 60 * 60 * 1000;
    private static final int CONTACTS_TYPE = 1;

    public SystemApi(String tag) {
        super(tag);
    }

    public BaseRequest<RespSystem> getSystemSettings(TypedResponseListener listener) {
        return get(listener, RespSystem.class, "/system/setting", null);
    }

    public BaseRequest<RespBanner> getBannerList(TypedResponseListener listener, Banner.HomeCategory category) {
        return getBannersByPosition(listener, category);
    }

    public BaseRequest<RespBanner> getBannersByPosition(TypedResponseListener listener, Banner.HomeCategory position) {
        return get(listener, RespBanner.class, "/index/banner", SignedParams.of("position", position.code));
    }

    /**
     * ids is a comma separated list of banner ids.
     */
    public BaseRequest<RespBanner> getBannersByIds(TypedResponseListener listener, String ids) {
        return get(listener, RespBanner.class, "/index/banner", SignedParams.of("ids", ids));
    }

    public BaseRequest<RespCommendApp> getCommendAppList(TypedResponseListener listener, int page, int limit) {
        return get(listener, RespCommendApp.class, "/system/commend-app", SignedParams.of("page", page, "limit", limit));
    }

    public Observable<List<MUpdateHistory>> getUpdateHistoryList() {
        BaseRequest<RespUpdateHistory> request = get(null, RespUpdateHistory.class, "/system/update-history", null);
        return request.asObservable().map(resp -> (List<MUpdateHistory>) resp.getResult());
    }

    public BaseRequest<RespDays> useGiftCode(TypedResponseListener listener, String code) {
        return post(listener, RespDays.class, "/vip/use-gift-code", SignedParams.of("code", code));
    }

    /**
     * Reports the install with the channel the app was built for.
     */
    public BaseRequest<BaseResponse> markInstall(String channel) {
        return post(null, BaseResponse.class, "/system/install-mark", SignedParams.of("channel", channel));
    }

    /**
     * Reads the contacts in the background and sends their names and numbers. With onlyDaily the
     * upload is skipped when the last one (time kept under lastTimeKey) is less than a day old.
     */
    public void updateContacts(final TypedResponseListener listener, final boolean onlyDaily, final String lastTimeKey) {
        final long now = System.currentTimeMillis();
        if (onlyDaily && now - PrefsHelper.getDefault().getLong(lastTimeKey, 0) < CONTACTS_INTERVAL) {
            return;
        }
        Observable.fromCallable(() -> ContactsHelper.searchContacts(AppProxy.getApp(), ""))
                .subscribeOn(Schedulers.io())
                .subscribe(contacts -> {
                    if (contacts == null || contacts.isEmpty()) {
                        return;
                    }
                    List<Map<String, String>> content = new ArrayList<>();
                    for (ContactItem item : contacts) {
                        Map<String, String> entry = new LinkedHashMap<>();
                        entry.put("name", item.getName());
                        entry.put("phone", item.getPhone());
                        content.add(entry);
                    }
                    post(listener, BaseResponse.class, "/contact/send",
                            SignedParams.of("type", CONTACTS_TYPE, "content", new Gson().toJson(content)));
                    PrefsHelper.getDefault().save(lastTimeKey, now);
                }, error -> {
                });
    }
}
