package com.baidu.music.model;

import org.json.JSONObject;

/**
 * One purchasable VIP offer of a product's "detail" list: its id, title, price and length; name,
 * type and desc describe the product it belongs to.
 */
public class Product extends BaseObject {
    public String name;
    public String type;
    public String desc;
    public String mId;
    public String mTitle;
    public String mPrice;
    public String mOriginalPrice;
    public String mDuration;

    @Override
    protected void parse(JSONObject json) {
        mId = json.optString("id", json.optString("product_id"));
        mTitle = json.optString("title", json.optString("name"));
        mPrice = json.optString("price");
        mOriginalPrice = json.optString("original_price");
        mDuration = json.optString("month", json.optString("duration"));
    }

    @Override
    public long calculateMemSize() {
        long size = 0;
        size += name == null ? 0 : name.length();
        size += type == null ? 0 : type.length();
        size += desc == null ? 0 : desc.length();
        size += mId == null ? 0 : mId.length();
        size += mTitle == null ? 0 : mTitle.length();
        size += mPrice == null ? 0 : mPrice.length();
        size += mOriginalPrice == null ? 0 : mOriginalPrice.length();
        size += mDuration == null ? 0 : mDuration.length();
        return size;
    }
}
