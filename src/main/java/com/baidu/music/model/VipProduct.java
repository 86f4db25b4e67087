/*
 * Parses a price list response: the "product" array inside the required "result" object becomes a
 * list of FirmProductList items through JsonListParser. calculateMemSize adds up the items' own
 * sizes.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定价产品
 */
public class VipProduct extends BaseObject {

    private List<FirmProductList> mItems;
    private String mResult;

    private void setItems(List<FirmProductList> items) {
        mItems = items;
    }

    public List<FirmProductList> getItems() {
        return mItems;
    }

    public String getResult() {
        return mResult;
    }

    /**
     * Null entries are skipped and add nothing to the total.
     */
    @Override
    public long calculateMemSize() {
        long mSize = 0;
        if (!CollectionUtil.isEmpty(mItems)) {
            for (FirmProductList item : mItems) {
                if (item != null) {
                    mSize += item.calculateMemSize();
                }
            }
        }
        return mSize;
    }

    @Override
    protected void parse(JSONObject json) {
        try {
            // getJSONObject throws when "result" is missing or not an object. The exception is
            // printed, and mItems keeps its previous value, which is null on a new object.
            JSONObject result = json.getJSONObject("result");
            JSONArray plist = result.optJSONArray("product");
            JsonListParser<FirmProductList> parser = new JsonListParser<>();
            setItems(parser.parseList(plist, new FirmProductList()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
