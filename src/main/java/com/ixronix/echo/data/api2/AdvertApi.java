/*
 * Builds signed GET requests for the advert endpoints through one lazily created ApiClient
 * instance tagged "advert". The advert fetch chooses its "position" parameter from the first
 * activity APPConfig reports. The analysis request sends only the advert id and has no listener,
 * so its response is not delivered to a caller.
 */
package com.ixronix.echo.data.api2;

import android.app.Activity;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.advert.RespAdvert;
import com.ixronix.echo.utils.SignedParams;

public class AdvertApi extends ApiClient {

    private static final String GET_ADVERT_PATH = "/advert/get-advert";
    private static final String ANALYSIS_ADVERT_PATH = "/advert/analysis-advert";

    private static AdvertApi instance;
    private static final String ADVERT_TAG = "advert";

    /**
     * The instance is created on the first call inside a lock on the class, and the null check is
     * repeated there so two racing first callers cannot both construct one.
     */
    public static AdvertApi getInstance() {
        if (instance == null) {
            synchronized (AdvertApi.class) {
                if (instance == null) {
                    instance = new AdvertApi();
                }
            }
        }
        return instance;
    }

    public static BaseRequest buildAdvertRequest(ResponseListener<RespAdvert> listener, String soundId) {
        // Position is "sound" only when the first activity's simple class name is
        // EchoMusicDetailsActivity; when there is no activity yet, or any other activity, it is
        // "list".
        String position = isNotDetailPage() ? "list" : "sound";

        SignedParams params = new SignedParams();
        params.add("sound_id", soundId);
        params.add("position", position);

        return AdvertApi.getInstance().get(listener, RespAdvert.class, GET_ADVERT_PATH, params);
    }

    public static BaseRequest buildAnalysisRequest(String advertId) {
        SignedParams params = new SignedParams();
        params.add("advert_id", advertId);
        return AdvertApi.getInstance().get(null, BaseResponse.class, ANALYSIS_ADVERT_PATH, params);
    }

    private static boolean isNotDetailPage() {
        boolean isList = true;
        Activity activity  = APPConfig.getFirstActivity();
        if (activity != null && activity.getClass().getSimpleName().equals("EchoMusicDetailsActivity")) {
            isList = false;
        }
        return isList;
    }

    private AdvertApi() {
        this(ADVERT_TAG);
    }

    public AdvertApi(String tag) {
        super(tag);
    }
}
