/*
 * Contract for VIP status: refreshing it, answering isVip, reacting to request errors, and adding
 * offline VIP records.
 */
package com.ixronix.echo.utils.download;

import com.android.volley.VolleyError;
import com.ixronix.echo.data.model2.vip.MVipOffline;

public interface IVipManager {

    void    refresh();

    boolean    isVip();

    void onRequestError(VolleyError volleyError);

    void addOfflineVip(MVipOffline mVipOffline);
}
