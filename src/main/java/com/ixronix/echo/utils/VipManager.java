package com.ixronix.echo.utils;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.PayApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.vip.MVip;
import com.ixronix.echo.data.model2.vip.MVipOffline;
import com.ixronix.echo.data.model2.vip.RespVipOffline;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.manager.VolleyTagBase;
import com.ixronix.echo.utils.download.IVipManager;

/**
 * Download rights of the logged-in user for one sound, as the server answers them
 * (/vip/download): a VIP may take it offline, others may unlock it by sharing, or the free
 * chances have run out. Nothing here decides VIP state itself; it only passes on what the server
 * or the saved account says.
 * <p>
 * A caller sets its listener, then calls loadOfflineUrl; the answer goes to the listener's
 * addOfflineVip, a failure to onRequestError. markDirty drops the answer once it has been used, so
 * the next download asks again. After a share, syncShare asks once more (as a share) and calls the
 * listener's refresh.
 */
public class VipManager extends VolleyTagBase {

    private static VipManager instance;

    private final PayApi api = new PayApi(mVolleyTag);
    private IVipManager listener;
    private MVipOffline offline;
    private String voiceId;

    private VipManager() {
    }

    public static synchronized VipManager getInstance() {
        if (instance == null) {
            instance = new VipManager();
        }
        return instance;
    }

    /**
     * The VIP record the server last sent (see VipOfflineManager.fetchVip), or null.
     */
    public static MVip getSavedVip() {
        return VipOfflineManager.loadCachedVip();
    }

    /**
     * True when the logged-in account is a VIP, as its server profile says.
     */
    public static boolean isVip2() {
        MAccount account = EchoUtils.getCurrentAccount();
        return account != null && account.isVip();
    }

    public void setListener(IVipManager listener) {
        this.listener = listener;
    }

    /**
     * Asks the server for the download rights of voice; the answer reaches the listener set
     * before.
     */
    public void loadOfflineUrl(BaseModel voice) {
        if (voice == null || voice.id == null) {
            return;
        }
        voiceId = voice.id;
        offline = null;
        request(0);
    }

    /**
     * The last answer is used up: it is forgotten, so it is never applied twice.
     */
    public void markDirty() {
        offline = null;
    }

    /**
     * A share for the pending download went through: the rights are fetched again as a share
     * (share=1), then the listener hears refresh().
     */
    public void syncShare() {
        if (voiceId == null) {
            return;
        }
        api.getVipDownload(new ResponseListener<RespVipOffline>() {
            @Override
            public void deliverResponse(RespVipOffline response) {
                offline = response == null ? null : response.getResult();
                if (listener != null) {
                    listener.refresh();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onRequestError(error);
                }
            }
        }, voiceId, null, 1);
    }

    private void request(int share) {
        api.getVipDownload(new ResponseListener<RespVipOffline>() {
            @Override
            public void deliverResponse(RespVipOffline response) {
                offline = response == null ? null : response.getResult();
                if (listener != null && offline != null) {
                    listener.addOfflineVip(offline);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onRequestError(error);
                }
            }
        }, voiceId, null, share);
    }
}
