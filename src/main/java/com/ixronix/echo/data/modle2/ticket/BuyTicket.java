/*
 * Holds the ticket-buying flag and a URL, and persists them as JSON in the default
 * PreferenceHelper. saveStatus serializes through JsonUtils and stores the text under
 * BUY_TICKET_STATUS, and getStatus reads that same key back into a BuyTicket.
 */
package com.ixronix.echo.data.modle2.ticket;

import com.ixronix.android.utils.PreferenceHelper;
import com.ixronix.echo.utils.JsonUtils;
import com.garvobex.utils.BaseModel;

public class BuyTicket extends BaseModel {
    /** 购票的状态 */
    private boolean to_buy;
    private String url;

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

    public static void saveStatus(BuyTicket status) {
        // A null status is skipped, so whatever was saved before stays stored.
        if (status != null) {
            PreferenceHelper.getDefault().save(BUY_TICKET_STATUS, JsonUtils.jsonFromObject(status));
        }
    }

    public static BuyTicket getStatus() {
        String str = PreferenceHelper.getDefault().getString(BUY_TICKET_STATUS);
        BuyTicket status = JsonUtils.objectFromJson(str, BuyTicket.class);
        return status;
    }

    /**
     * Shared by saveStatus and getStatus; renaming it leaves earlier saved data unreadable.
     */
    public static final String BUY_TICKET_STATUS = "BUY_TICKET_STATUS";
}
