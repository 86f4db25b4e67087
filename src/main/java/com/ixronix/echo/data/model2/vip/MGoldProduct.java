/*
 * Read-only description of a gold product: every field has a getter and none has a setter, so
 * values come only from how the object is populated.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

public class MGoldProduct extends BaseModel {

    private String title;

    private String iap;

    private int price;

    private int status;

    private int consumer_type;

    /**
     * Channel ids are held as strings here, unlike the int arrays in the ParamBean classes.
     */
    private ArrayList<String> allow_channels_id;

    private String created_at;

    private String updated_at;

    private int type;


    private int days;

    private int product_id;

    private String background;

    public String getTitle() {
        return title;
    }


    public String getIap() {
        return iap;
    }


    public int getPrice() {
        return price;
    }

    /**
     * Returns status; the getter name keeps its extra t, so callers must use getStattus.
     */
    public int getStattus() {
        return status;
    }

    public int getDays() {
        return days;
    }

    public ArrayList<String> getAllowChannelsId() {
        return allow_channels_id;
    }

    public int getConsumerType() {
        return consumer_type;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public int getType() {
        return type;
    }

    public int getProductId() {
        return product_id;
    }

    public String getBackground() {
        return background;
    }
}
