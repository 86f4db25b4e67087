/*
 * Callback contract for a VIP offline request: failure, success, cancellation check and offline
 * update.
 */
package com.ixronix.echo.utils.download;

import com.android.volley.VolleyError;
import com.ixronix.echo.data.model2.vip.MVipOffline;

public interface VipOfflineCallback {
    void onError(VolleyError error);

    void onSuccess(MVipOffline response);

    boolean isCanceled();

    void onOfflineUpdated(MVipOffline vipOffline);
}
