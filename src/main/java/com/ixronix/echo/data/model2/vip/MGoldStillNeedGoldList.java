/*
 * Read-only entry in a gold order's coins_list, carrying a coin count, a string price, status and
 * channel ids, each exposed by a getter with no setter.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

public class MGoldStillNeedGoldList extends BaseModel {

    private String title;

    private String price;

    /**
     * The field is spelled dispay_title while its getter is getDisplayTitle, so the two names
     * differ by one letter.
     */
    private String dispay_title;

    private int status;

    private int consumer_type;

    private int coins;

    private ArrayList<String> allow_channels_id;

    private String created_at;

    private String updated_at;

    private int product_id;


    public String getTitle() {
        return title;
    }


    public String getPrice() {
        return price;
    }


    public int getStatus() {
        return status;
    }

    public int getConsumerType() {
        return consumer_type;
    }

    public int getCoins() {
        return coins;
    }

    public ArrayList<String> getAllowChannelsId() {
        return allow_channels_id;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public int getProductId() {
        return product_id;
    }

    public String getDisplayTitle() {
        return dispay_title;
    }
}
