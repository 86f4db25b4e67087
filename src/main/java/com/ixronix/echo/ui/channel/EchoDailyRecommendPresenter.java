/*
 * Presenter for the daily recommendation screen. loadData asks DailyRecommendManager for the
 * current page of up to 10 entries and hands the list and page number to the view's setData.
 * Errors go to the base subscriber handling. getMacAddress is a static helper that reads the Wi-Fi
 * MAC address.
 */
package com.ixronix.echo.ui.channel;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.ui.index.home.DailyRecommendManager;

import java.util.List;

public class EchoDailyRecommendPresenter extends EchoRecommendPresenter {

    @Override
    protected void loadData() {
        DailyRecommendManager.getInstance().loadDailyRecommend(mRequestResponseManager.getPage(),10)
                .subscribe(new HttpSubscriber<List<MRecommend>>() {
                    @Override
                    public void deliverResponse(List<MRecommend> bannerSlides) {
                        doWhenUseView(view -> view.setData(mRequestResponseManager.getPage(),bannerSlides));
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {
                        super.onErrorResponse(error);
                    }
                });
    }


    /**
     * Builds the sound Retrofit service through RetrofitApi.create2.
     */
    private ApiSound getSoundApi() {
        return RetrofitApi.create2(ApiSound.class);
    }

    /**
     * 获取本机Mac地址
     */
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        // Starts as an empty string. That value is returned if reading the connection info throws,
        // including when the Wi-Fi service is null.
        String macAddress="";
        try {
            macAddress = wifi.getConnectionInfo().getMacAddress();
        }catch (Exception e){ }

        return macAddress;
    }
}
