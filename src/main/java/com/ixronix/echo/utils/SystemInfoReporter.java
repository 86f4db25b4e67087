/*
 * Sends a snapshot of app version, device build info and caller data to the log API. report
 * assembles a JSON object, an Observable Base64-encodes its text, and the subscriber uploads the
 * result under the given type. Failures at each step are only printed or ignored, so callers get
 * neither a result nor an error.
 */
package com.ixronix.echo.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.echo.data.api2.ApiLog;
import com.ixronix.echo.data.model2.bells.RespBellPrice;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import rx.Observable;
import rx.Subscriber;

public class SystemInfoReporter {

    /**
     * Obtains the ApiLog service from RetrofitApi.create2 on each call.
     */
    static ApiLog getApiLog() {
        return RetrofitApi.create2(ApiLog.class);
    }

    public static void report(String type, Object obj) {
        report(type, JsonUtils.jsonFromObject(obj));
    }

    public static void report(final String type, final String data) {

        JSONObject json = new JSONObject();
        PackageManager packageManager =
                AppConfig.getApplication().getPackageManager();
        PackageInfo packageInfo;
        // These defaults are kept when the package lookup throws, so the report still goes out
        // with versionCode -1 and versionName "null".
        int versionCode = -1;
        String versionName = "null";
        try {
            packageInfo = packageManager.getPackageInfo(AppConfig.getApplication().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            json.put("versionCode", versionCode);
            json.put("versionName", versionName);
            json.put("time", System.currentTimeMillis());
            json.put("buildClass", SystemUtils.getSystemInfoByBuildClass());
            // data is stored as a string field, so an object passed to the first overload arrives
            // as a JSON string nested inside this JSON.
            json.put("data", data);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // NO_WRAP keeps the Base64 text on one line; getBytes uses the platform default
                // charset.
                byte[] dd = android.util.Base64.encode(json.toString().getBytes(), android.util.Base64.NO_WRAP);
                subscriber.onNext(new String(dd));
            }
        }).compose(RxUtils.observeIoToMain()).subscribe(new Subscriber<String>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                // The upload starts once the encoded string arrives, and its response and errors
                // are ignored.
                upload(s);
            }

            public void upload(String data) {
                getApiLog().uploadSystemInfo("3", type, data).compose(RxUtils.observeIoToMain()).subscribe(new HttpSubscriber<RespBellPrice>() {
                    @Override
                    public void onErrorResponse(ApiException exception) {

                    }

                    @Override
                    public void deliverResponse(RespBellPrice respBellPrice) {

                    }

                });
            }
        });
    }

}
