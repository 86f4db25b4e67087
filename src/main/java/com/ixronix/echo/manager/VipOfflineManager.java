/*
 * Handles a sound's VIP offline download permission and the cached VIP status, through one lazily
 * created instance. loadVoice requests download info, and the response reaches this object's own
 * deliverResponse or onErrorResponse, which pass it to offlineListener and keep it in offline.
 * After a share, sendOfflineStat records it, requests the download info again with flag 1, gives
 * the update to the listener and then calls reset. VIP info is fetched at most hourly unless
 * forced, and it is stored as JSON with a timestamp in settings, which loadCachedVip and isVip
 * read back.
 */
package com.ixronix.echo.manager;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.api2.PayApi;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.TypedResponseListener;
import com.ixronix.echo.data.model2.vip.MVip;
import com.ixronix.echo.data.model2.vip.MVipOffline;
import com.ixronix.echo.data.model2.vip.RespVip;
import com.ixronix.echo.data.model2.vip.RespVipOffline;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.share.ShareHelper;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.download.OfflineDownloader;
import com.ixronix.echo.utils.download.VipOfflineCallback;
import com.garvobex.utils.SettingsUtils;

import java.util.Hashtable;

public class VipOfflineManager extends VolleyTagBase implements ResponseListener {
    private static VipOfflineManager instance;

    public static VipOfflineManager getInstance() {
        ensureInstance();
        return instance;
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new VipOfflineManager();
        }
    }

    private VipOfflineManager() {
    }

    VipOfflineCallback offlineListener;

    /**
     * Also clears currentVoice, so reportOfflineUsage stays silent until loadVoice runs again.
     * Returns this for chaining.
     */
    public VipOfflineManager setOfflineListener(VipOfflineCallback offlineListener) {
        this.offlineListener = offlineListener;
        currentVoice = null;
        return this;
    }

    /**
     * A null id is ignored. Otherwise the voice is stored, the earlier request is released, and
     * download info is requested with a last argument of 0, whereas the share-stat path passes 1.
     */
    public void loadVoice(MVoiceDetails voice) {
        if (voice.id != null) {
            currentVoice = voice;
            voiceCache.put(voice.id, voice);
            if (request != null) request.release();
            loading = false;
            request = vipApi.getVipDownload(this, voice.id, voice.getSource(), 0);
        }
    }

    boolean                loading;
    private BaseRequest    request;
    private MVipOffline    offline;
    MVoiceDetails currentVoice;

    /**
     * Drops the offline result, the listener and the current voice. The request field is left
     * untouched.
     */
    public void reset() {
        loading = true;
        offline = null;
        offlineListener = null;
        currentVoice = null;
    }

    private Hashtable<String,MVoiceDetails> voiceCache = new Hashtable<>();

    @Override
    public void deliverResponse(BaseResponse response) {
        onOfflineLoaded((RespVipOffline) response);
    }

    /**
     * The result is stored only while the listener is present and not cancelled, so a cancelled
     * listener leaves the old offline value in place.
     */
    public void onOfflineLoaded(RespVipOffline response) {
        if (offlineListener != null && !offlineListener.isCanceled()) {
            offlineListener.onSuccess(response.getResult());
            offline = response.getResult();
        }
    }

    AccountApi offlineApi;

    /**
     * Writes under the same keys fetchVip uses, so saving also restarts the hourly refresh window.
     */
    public void saveVip(MVip vip) {
        SettingsUtils.setStringPref(AppConfig.getApplication(), EchoUtils.getVipApiCallbackKey(), JsonUtils.jsonFromObject(vip));
        SettingsUtils.setLongPref(AppConfig.getApplication(), EchoUtils.getTimeApiCallbackKey(), System.currentTimeMillis());
    }

    private boolean vipCheckReady = true;

    /**
     * Example: a last save 3,700,000 ms ago with no call outstanding triggers a fetch, while one
     * 1,000,000 ms ago is skipped unless force is set. vipCheckReady blocks further unforced
     * fetches until this response or error arrives.
     */
    public void fetchVip(boolean force) {
        if (AccountManager.isLoggedIn(AppConfig.getApplication())) {// 已登录
            long lastTime = SettingsUtils.getLongPref(AppConfig.getApplication(),
                    EchoUtils.getTimeApiCallbackKey());
            // 强制刷新，或距上次刷新超过一小时且没有正在进行的请求
            if (force || (System.currentTimeMillis() - lastTime > 3600000L && vipCheckReady)) {
                vipCheckReady = false;
                vipApi.getVipCenter(new ResponseListener() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                        onVipResponse((RespVip) response);
                    }

                    public void onVipResponse(RespVip response) {
                        if (response == null || response.getResult() == null) {
                            return;
                        }
                        SettingsUtils.setStringPref(AppConfig.getApplication(), EchoUtils.getVipApiCallbackKey(), JsonUtils.jsonFromObject(response.getResult()));
                        SettingsUtils.setLongPref(
                                AppConfig.getApplication(), EchoUtils.getTimeApiCallbackKey(), System.currentTimeMillis());
                        vipCheckReady = true;
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        vipCheckReady = true;

                    }
                });
            }
        }
    }

    /**
     * Built with the volley tag from VolleyTagBase in a field initialiser.
     */
    PayApi vipApi = new PayApi(mVolleyTag);

    /**
     * Any read or parse failure yields null.
     */
    public static MVip loadCachedVip() {
        MVip vip;
        try {
            vip = JsonUtils.objectFromJson(SettingsUtils.getString6(AppConfig.getApplication(),  EchoUtils
                    .getVipApiCallbackKey()), MVip.class);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            vip = null;
        }
        return vip;
    }

    /**
     * 检查是否是VIP
     */
    public static boolean isVip() {
        try {
            MVip vip = JsonUtils.objectFromJson(SettingsUtils.getString6(AppConfig.getApplication(),  EchoUtils
                    .getVipApiCallbackKey()), MVip.class);
            return vip.autoRenew == 1;
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    /**
     * The error is forwarded and the request released, so a later loadVoice starts fresh.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (offlineListener != null) offlineListener.onError(error);
        if (request != null) {
            request.release();
            request = null;
        }
    }

    /**
     * Sends the stat only when a listener is set, a loaded offline result is share-unlocked for
     * its content and chance, and a current voice exists.
     */
    public void reportOfflineUsage(int source) {
        final boolean unlocked = offline != null && OfflineDownloader.isShareUnlocked(offline.content, offline
                .getOthers().getChance());
        if (offlineListener != null && unlocked && currentVoice != null) {
            sendOfflineStat(currentVoice, source);
        }
    }

    /**
     * Records the share, then requests the download info again with flag 1 and passes the update
     * to the listener. Every end of this chain calls reset. These requests are not stored in
     * request, so loadVoice and onErrorResponse do not release them.
     */
    private void sendOfflineStat(final MVoiceDetails voice, int source) {
        PlayMarkApi.getInstance().markShare(voice.getId(), "echoSound", 1, source, new TypedResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                vipApi.getVipDownload(new ResponseListener() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                        onOfflineResponse((RespVipOffline) response);
                    }

                    public void onOfflineResponse(RespVipOffline response) {
                        if (offlineListener != null) offlineListener.onOfflineUpdated(response.getResult());
                        reset();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        reset();
                    }
                }, voice.id, voice.getSource(), 1);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                reset();
            }
        });
    }

    /**
     * A successful share sends the stat with the share type as its source. Cancel or error only
     * resets the manager.
     */
    public static void showShareDialog(final MVoiceDetails voice,
                                       final RespVipOffline response) {
        ShareToOfflineDialog.newInstance(voice, response.getResult()).setCallback(new ShareHelper.ShareCallback() {
            @Override
            public void shareSuccess(int type) {
                VipOfflineManager.getInstance().sendOfflineStat(voice, type);
            }

            @Override
            public void shareCancel() {
                VipOfflineManager.getInstance().reset();
            }

            @Override
            public void shareError() {
                VipOfflineManager.getInstance().reset();
            }
        });
    }

}
