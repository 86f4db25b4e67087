/*
 * Read-only record of one coin package: title, display title, price, coin count, status, consumer
 * type, channel ids and timestamps, with no setters. Price stays a String, so callers that need a
 * number must parse it themselves.
 */
package com.ixronix.echo.data.modle2.vip;

import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class MGoldStillNeedGoldList extends BaseModel {
    private int product_id;
    private int status;
    private String title;
    private String dispay_title;
    private String price;
    private String created_at;
    private String updated_at;
    private ArrayList<String> allow_channels_id;
    private int consumer_type;
    private int coins;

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

    /**
     * Reads the dispay_title field; the getter name and the field name are spelled differently.
     */
    public String getDisplayTitle() {
        return dispay_title;
    }
}
