/*
 * Obtains, stores and applies per-user credentials that rewrite plain http URLs to go through an
 * authenticating host. fetchAuth returns the stored credentials, or starts a one-at-a-time request
 * chain when they are missing. In that chain, activation yields a token, orderTrafficPackage
 * exchanges it for auth data, and saveAuth stores the data as JSON together with the current
 * boot-relative time. Both values are kept under keys suffixed with the user id. appendAuth reads
 * the credentials back and builds a URL at their host and port, with query parameters carrying a
 * derived timestamp and an AES-encrypted signature.
 */
package com.ixronix.echo.utils.fdn;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.api2.ApiFdn;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.fdn.FdnAuthData;
import com.ixronix.echo.data.model2.fdn.RespFdnAccount;
import com.ixronix.echo.data.model2.fdn.RespFdnAuth;
import com.garvobex.base.DeviceInfo;
import com.garvobex.base.ToastHelper;
import com.ixronix.android.utils.JsonUtils;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.ToastUtils;
import com.ixronix.android.data.model.BaseResponse;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.zip.CRC32;

public class FdnManager {

    private static final String AUTH_PREF_PREFIX = "com.ixronix.echo.fdn.auth";
    private static final String BOOT_TIME_KEY_PREFIX = "KEY_AUTH_BOOT_TIME";
    /**
     * Lets only one activation chain run at a time. It is cleared on any error, or once auth has
     * been saved after the second request succeeds.
     */
    private static boolean authRequested = false;

    public static String resolveSource(final MVoiceDetails voiceDetails, String url) {
        if (!url.contains("X-FDN-Auth")) {
            if (url.contains("http://")) {
                url = appendAuth(voiceDetails.source);
            }
        } else {
            url = appendAuth(voiceDetails.source);
        }
        return url;
    }

    /**
     * Returns url unchanged when no credentials are stored.
     */
    public static String appendAuth(String url) {
        FdnAuthData.FdnAuth fdnAuth = loadAuth();
        if (null != fdnAuth) {
            String ip = fdnAuth.getIp() + ":" + fdnAuth.getPort();
            long bt = fdnAuth.getBaseTimeStamp();
            String bts = String.valueOf(bt);
            String ts = computeBaseTime(bt);
            String auth = fdnAuth.getAuthKey();
            String token = fdnAuth.getToken();
            String cpNo = fdnAuth.getCpOrderNo();

            String phone = "13000000000";


            url = buildAuthedUrl(ip, url, bts, ts, auth, token, cpNo, phone);
        }
        return url;
    }

    /**
     * Returns null while credentials are missing or have no token, and triggers activation. A
     * later call returns the credentials once the chain has saved them.
     */
    public static FdnAuthData.FdnAuth fetchAuth() {
        FdnAuthData.FdnAuth fdnAuth = loadAuth();
        if (null == fdnAuth || fdnAuth.getToken() == null) {
            requestActivation();
            return null;
        }
        return fdnAuth;
    }

    /**
     * An empty or missing stored value gives null instead of attempting to parse it.
     */
    public static FdnAuthData.FdnAuth loadAuth() {
        String auth = ToastUtils.getString(DeviceInfo.appContext, authKey());
        return TextUtils.isEmpty(auth) ? null : JsonUtils.objectFromJson(auth,
                FdnAuthData.FdnAuth.class);
    }

    private static String buildAuthedUrl(String ip, String url, String bts, String ts, String auth,
                                         String token, String order, String phone) {
        StringBuffer sb = new StringBuffer();

        String src = url.replace("http://", "");
        sb.append("http://").append(ip);
        sb.append("/").append(src);
        sb.append(src.contains("?") ? "&" : "?").append("MATO-APP-ID=").append("com.ixronix.echo");
        // The signature is computed from the original url, scheme included, so that java.net.URL
        // can parse its path.
        sb.append("&X-FDN-Auth=").append(computeAuthToken(ts, auth, token, order, phone, url));
        sb.append("&X-FDN-Timestamp=").append(ts);
        sb.append("&X-FDN-Basetime=").append(bts);
        sb.append("&replace_host=1");
        return sb.toString();
    }

    private static void requestActivation() {
        if (!authRequested) {
            authRequested = true;
            final ApiFdn api = new ApiFdn("test");
            api.activation(new EchoBaeApiCallback() {

                @Override
                public void deliverResponse(BaseResponse response) {
                    handleAccount((RespFdnAccount) response);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    authRequested = false;
                }

                public void handleAccount(RespFdnAccount account) {
                    LogUtils.debug("respFdnAccount:" + account);
                    // The activation token is carried into the authority request and later
                    // attached to the saved auth data.
                    String token = account.getResult().getToken();
                    orderTrafficPackage(api, token);
                }
            });
        }
    }

    /**
     * Returns the literal text "null" when the device id is null or empty.
     */
    public static String getDeviceId2(Context context) {
        String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getDeviceId();

        if (TextUtils.isEmpty(imei)) {
            imei = "null";
        }

        return imei;
    }

    /**
     * Falls back from the subscriber id to the SIM operator code, and then to an empty string, so
     * the result is never null.
     */
    public static String getSubscriberOrOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context
                .TELEPHONY_SERVICE);
        String operatorId = tm.getSubscriberId();
        if (TextUtils.isEmpty(operatorId)) {
            operatorId = tm.getSimOperator();
        }
        if (TextUtils.isEmpty(operatorId)) {
            operatorId = "";
        }
        return operatorId;
    }

    private static boolean saveAuth(FdnAuthData.FdnAuth respFdnAuth) {

        // The boot-relative time is saved first, so computeBaseTime measures elapsed time from
        // when these credentials were stored.
        saveBootTime();
        ToastUtils.putString(DeviceInfo.appContext, authKey(), JsonUtils.jsonFromObject(respFdnAuth));
        return true;
    }

    private static void saveBootTime() {
        long bt = elapsedMicros();
        ToastUtils.putString(DeviceInfo.appContext, bootTimeKey(), bt +
                "");
    }

    /**
     * A missing or unparsable value yields 0.
     */
    private static long loadBootTime() {
        long bt = 0;
        try {
            String btStr = ToastUtils.getString(DeviceInfo.appContext, bootTimeKey());
            bt = Long.parseLong(btStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bt;
    }

    /**
     * Both keys are suffixed with the user id, so each user has separate credentials and boot
     * time.
     */
    private static String bootTimeKey() {
        return BOOT_TIME_KEY_PREFIX + EchoCommon.getUserId();
    }

    private static String authKey() {
        return AUTH_PREF_PREFIX + EchoCommon.getUserId();
    }

    /**
     * The AES key text is ts prefixed to the stored auth key. The plaintext is
     * token_order_phone_crc, where crc is the lowercase hex CRC-32 of the URL path without leading
     * zeros; for example, 0x0a1b2c3d becomes a1b2c3d. If encryption fails, the signature is an
     * empty string.
     */
    private static String computeAuthToken(String ts, String key, String token, String order,
                                           String phone, String url1) {

        URL url = null;
        try {
            url = new URL(url1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // construct text
        key = ts + key;
        String text = token + "_" + order + "_" + phone + "_" +
                crc32Hex(url.getPath());

        // encrypt
        String encrypt = "";
        try {
            encrypt = AESCrypt.encrypt(key, text);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return encrypt;
    }

    private static String crc32Hex(String text) {
        return TextUtils.isEmpty(text) ? "" : Long.toHexString(crc32(text.getBytes()));
    }

    private static long crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    /**
     * Adds the microseconds elapsed since saveBootTime to the server-given base. For example, base
     * 5,000,000, saved at 2,000,000 and called at 3,500,000, gives 6,500,000, plus the difference
     * between the two jitters.
     */
    private static String computeBaseTime(long baseTime) {
        String basetime = String.valueOf(elapsedMicros() + baseTime - loadBootTime());
        return basetime;
    }

    private static int randomJitter() {
        return (int) Math.round(Math.random() * 900 + 100);
    }

    private static long elapsedMicros() {
        // random jitter between 100..1000 micro second
        return SystemClock.elapsedRealtime() * 1000 + randomJitter();
    }

    /**
     * Second step of the chain: requests authority with the activation token. On success, the
     * token is set on the returned auth data, which is then saved and confirmed by a toast.
     */
    public static void orderTrafficPackage(final ApiFdn fdn, final String token) {
        fdn.authority(new EchoBaeApiCallback() {

            @Override
            public void deliverResponse(BaseResponse response) {
                handleAuth((RespFdnAuth) response);
            }

            public void handleAuth(RespFdnAuth respFdnAuth) {
                authRequested = false;
                FdnAuthData.FdnAuth auth = respFdnAuth.getResult().getResponseData();
                auth.setToken(token);
                saveAuth(auth);

                ToastHelper.show("流量包订购成功", 2);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                authRequested = false;
            }
        }, token);
    }
}
