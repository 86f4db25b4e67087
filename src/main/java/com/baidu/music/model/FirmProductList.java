/*
 * Product list model parsed from a response that either wraps the data as "result" then "product"
 * or carries name, type, desc and "detail" at top level. Both branches read the same keys and hand
 * the "detail" array to JsonListParser as Product entries. calculateMemSize adds string lengths
 * and each product's own estimate.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirmProductList extends BaseObject {

    private String mResult;
    private String mName;
    private String mType;
    private String mDesc;

    private List<Product> mItems;
    public final String VIP_COMMON = "comm";
    public final String VIP_GOLD = "gold";

    public FirmProductList() {

    }

    public String getResult() {
        return mResult;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }

    public String getDesc() {
        return mDesc;
    }

    /**
     * Private, so the list is only replaced by parse; callers read it through getItems.
     */
    private void setItems(List<Product> items) {
        this.mItems = items;
    }

    public List<Product> getItems() {
        return mItems;
    }

    @Override
    public long calculateMemSize() {
        long size = 0L;
        // Lengths in characters; e.g. name "VIP" and type "gold" add 7.
        size += ((mName == null) ? 0 : mName.length());
        size += ((mDesc == null) ? 0 : mDesc.length());
        size += ((mType == null) ? 0 : mType.length());
        size += ((mResult == null) ? 0 : mResult.length());
        if (!CollectionUtil.isEmpty(mItems)) {
            for (Product product : mItems) {
                size += (product == null) ? 0 : product.calculateMemSize();
            }
        }
        return size;
    }

    /**
     * 不同接口数据来源又些许不同，尝试在解析时屏蔽这些不同.
     */
    @Override
    protected void parse(JSONObject json) {
        JSONObject object = null;
        JSONArray array = null;
        try {
            if (json.has("result")) {
                // getJSONObject throws JSONException when "result" or "product" is missing or not
                // an object; the catch below then leaves name, type, desc and items as they were.
                object = json.getJSONObject("result");
                object = object.getJSONObject("product");
                mName = object.optString("name");
                mType = object.optString("type");
                mDesc = object.optString("desc");
                array = object.optJSONArray("detail");
                JsonListParser<Product> parser = new JsonListParser<Product>();
                Product type = new Product();
                setItems(parser.parseArray(array, type));
            } else {
                mName = json.optString("name");
                mType = json.optString("type");
                mDesc = json.optString("desc");
                // A missing "detail" gives null here, which is passed on to the parser.
                array = json.optJSONArray("detail");
                JsonListParser<Product> parser = new JsonListParser<Product>();
                Product type = new Product();
                setItems(parser.parseArray(array, type));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
