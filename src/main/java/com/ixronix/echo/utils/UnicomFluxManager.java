/*
 * Tracks whether a carrier data package is active through one end time, persisted in preferences
 * and cached in a static field, and switches the app's HTTP proxy and auth headers to match.
 * fluxEndTime is -1 for no record, the sentinel 10010 for no expiry, and otherwise an epoch
 * millisecond deadline. init loads it; activateFlux and checkFluxExpiry change it and then call
 * applyProxySettings, which enables or disables the proxy from network state and validity.
 */
package com.ixronix.echo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.AesUtils;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.RequestParamsProvider;
import com.ixronix.android.utils.TelephonyUtils;
import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.data.api2.UnicomSetting;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Calendar;
import java.util.TreeMap;

import okhttp3.Credentials;

public class UnicomFluxManager extends UnicomSetting {

    @Deprecated
    private static final String HAS_BUY_FLUX_KEY = "HAS_BUY_UNICOM_FLUX";
    private static final String FLUX_END_TIME_KEY = "KEY_UNICOM_FLUX_END_TIME";
    private static long fluxEndTime;
    private static String proxyUser;
    private static String proxyPassword;

    public static void init() {
        fluxEndTime = loadFluxEndTime();

        // 如果有过转停记录，算作在无限期内
        if (fluxEndTime == -1 && !TextUtils.isEmpty(getBuyRecord())) {
            // The legacy purchase flag becomes the no-expiry sentinel and is removed, so the next
            // init finds an end time and skips this.
            fluxEndTime = 10010;

            PrefsHelper.getDefault().save(FLUX_END_TIME_KEY, fluxEndTime);
            PrefsHelper.getDefault().remove(HAS_BUY_FLUX_KEY);
        }
    }


    private static String getBuyRecord() {
        return PrefsHelper.getDefault().getString(HAS_BUY_FLUX_KEY);
    }

    private static long loadFluxEndTime() {
        return PrefsHelper.getDefault().getLong(FLUX_END_TIME_KEY, -1);
    }

    private static boolean isFluxExpired() {
        if (fluxEndTime == 10010) {
            return false;
        } else {
            // With no record, -1 is below any current time, so the package counts as expired and
            // isFluxValid returns false.
            return System.currentTimeMillis() > fluxEndTime;
        }
    }

    private static void resetFluxEndTime() {

        fluxEndTime = -1;
        PrefsHelper.getDefault().save(FLUX_END_TIME_KEY, fluxEndTime);
    }

    /**
     * 判断sim卡是否联通
     */
    public static boolean isUnicomSim() {
        String imsi = TelephonyUtils.getCarrierName();

        // Compares the value from TelephonyUtils.getCarrierName with two literal codes.
        return "46001".equals(imsi) || "46006".equals(imsi);
    }


    public static boolean isFluxValid() {
        return !isFluxExpired();
    }

    @Override
    public boolean isOpenUnicom() {
        return isFluxValid();
    }

    /**
     * 根据流量开通情况，打开联通流量结果页或者发短信页
     */
    public static void openFluxPage(Context context) {
        // Opens the first page when the package is valid and the second otherwise.
        EchoWebviewActivity.open(context, "", isFluxValid() ? "http://www.sample-music.example/unicom/info" : "http://www.sample-music.example/unicom/send");
    }

    private static void applyProxyAuth(String username, String password) {
        TreeMap<String, String> params = new TreeMap<>();
        // One Basic credential is sent as both Authorization and Proxy-Authorization, and
        // RetrofitApi then gets the same username and password.
        String authKey = Credentials.basic(username, password);
        params.put("Authorization", authKey);
        params.put("Proxy-Authorization", authKey);
        RequestParamsProvider.setHeaders(params);

        setProxyCredentials(username, password);

    }

    private static void setProxyCredentials(String username, String password) {
        RetrofitApi.updateAuth(username, password);
    }

    /**
     * 流量包可用
     */
    public static boolean isFluxAvailable() {
        // 无网络或在wifi下，返回false
        if (!NetworkUtils.isNetworkAvailable() || NetworkUtils.isWifi(AppConfig.getApplication())) {
            return false;
        }
        return isFluxValid();
    }

    /**
     * 购买/停复机 流量包
     */
    public static void activateFlux(int action, String lastBuyRecord) {
        long time;
        // Action 1 means no expiry and keeps the purchase record; any other value moves the
        // deadline to the end of the current month and removes the record.
        if (action == 1) {
            // 开通流量包后，设置流量有效期为无限期
            time = 10010;
            PrefsHelper.getDefault().save(HAS_BUY_FLUX_KEY, lastBuyRecord);
        } else {
            Calendar c = Calendar.getInstance();
            // 停机后，设置流量到期时间为到月尾
            c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            c.set(Calendar.HOUR_OF_DAY, c.getActualMaximum(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, c.getActualMaximum(Calendar.MINUTE));
            c.set(Calendar.SECOND, c.getActualMaximum(Calendar.SECOND));
            // Pushing day, hour, minute and second to their maxima gives the month's last day at
            // 23:59:59; milliseconds keep their current value.
            time = c.getTime().getTime();
            PrefsHelper.getDefault().remove(HAS_BUY_FLUX_KEY);
        }

        fluxEndTime = time;
        PrefsHelper.getDefault().save(FLUX_END_TIME_KEY, fluxEndTime);

        // The end time is saved first because applyProxySettings reads it through isFluxAvailable.
        applyProxySettings();
    }

    public static void applyProxySettings() {
        // 代理：流量可用时使用，不可用时关闭
        if (isFluxAvailable()) {
            enableProxy();
        } else {
            // 没有代理或为局域网代理时不关闭
            String httpHost = System.getProperty("http.proxyHost");
            if (!TextUtils.isEmpty(httpHost) && !httpHost.startsWith("192")) {
                disableProxy();
            }
        }

        // The notice is refreshed on both paths, whether or not the proxy changed.
        ActivityTracker.getInstance().refreshServiceNotice();
    }

    private static void loadProxyCredentials() {
        // Credentials are loaded once and reused; if the settings lack either value, proxyUser
        // stays empty and the next call tries again.
        if (TextUtils.isEmpty(proxyUser)) {
            MSystem setting = MSystem.getSystemSetting();
            if (!TextUtils.isEmpty(setting.unicom_proxy_user) && !TextUtils.isEmpty(setting.unicom_proxy_pass)) {
                proxyUser = setting.unicom_proxy_user;
                proxyPassword = decrypt(setting.unicom_proxy_pass);
            }
        }
    }

    public static void enableProxy() {
        MSystem setting = MSystem.getSystemSetting();
        String host = setting.unicom_proxy_host;
        // Without a host and HTTP port the proxy is left unchanged.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(setting.unicom_proxy_http_port)) {
            return;
        }

        SystemProxy.setProxy(host, setting.unicom_proxy_http_port, host, setting.unicom_proxy_https_port);

        // Credentials must be loaded before they are handed to SystemProxy and the request
        // headers.
        loadProxyCredentials();
        SystemProxy.setProxyAuth(proxyUser, proxyPassword);

        applyProxyAuth(proxyUser, proxyPassword);
    }

    public static void disableProxy() {
        SystemProxy.clearProxy();
        setProxyCredentials(null, null);
    }

    private static String decrypt(String p) {
        try {
            return AesUtils.aesDecryptHex("AES_KEY_PLACEHOLDER", p);
        } catch (Exception e) {
            // Any decryption failure yields a null password.
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    public static void checkFluxExpiry() {
        if (fluxEndTime == -1) {
            return;
        }

        if (isFluxExpired()) {
            // An expired deadline is reset to -1 and the settings re-applied, which now see the
            // package as invalid.
            resetFluxEndTime();
            applyProxySettings();
        }
    }
}
