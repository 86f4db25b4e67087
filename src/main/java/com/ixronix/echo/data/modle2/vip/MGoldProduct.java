/*
 * Read-only product record: every field has a getter and none has a setter, so each field keeps
 * its default unless it is filled from outside this class. Each getter returns its field as
 * stored. Price is an int here, while MGoldStillNeedGoldList keeps price as a String, and both
 * timestamps stay strings.
 */
package com.ixronix.echo.data.modle2.vip;

import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class MGoldProduct extends BaseModel {

    private int product_id;
    private int status;
    private String title;
    private int price;
    private String iap;
    private int days;
    private String created_at;
    private String updated_at;
    private ArrayList<String> allow_channels_id;
    private int consumer_type;
    private int type;
    private String background;

    public String getTitle(){
        return title;
    }

    public String getIap() {
        return iap;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Returns the status field, although the method name is spelled differently.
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

    public int getProductId(){
        return product_id;
    }

    public String getBackground() {
        return background;
    }
}
