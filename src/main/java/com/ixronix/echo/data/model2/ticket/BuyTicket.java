/*
 * Holds a buy flag and a URL, and persists one such object as JSON in the default preferences
 * store under a single fixed key, reading it back on demand.
 */
package com.ixronix.echo.data.model2.ticket;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.PrefsHelper;

public class BuyTicket extends BaseModel {

    private boolean to_buy;
    private String  url;

    public boolean isTo_buy() {
        return to_buy;
    }

    public void setTo_buy(boolean to_buy) {
        this.to_buy = to_buy;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static final String BUY_TICKET_STATUS = "BUY_TICKET_STATUS";

    public static void saveStatus(BuyTicket buyTicket) {
        // A null argument returns early, so the previously saved value is left unchanged.
        if (buyTicket == null) return;
        PrefsHelper.getDefault().save(BUY_TICKET_STATUS, JsonUtils.jsonFromObject(buyTicket));
    }

    public static BuyTicket getStatus() {
        return JsonUtils.objectFromJson(PrefsHelper.getDefault().getString(BUY_TICKET_STATUS), BuyTicket.class);
    }
}
