/*
 * Reads a product and its detail list from the "product" object inside "result". The name, type
 * and desc of that object are set on one Product, which is handed to JsonListParser together with
 * the "detail" array. calculateMemSize always reports 0 for this type.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductList extends BaseObject {
    public List<Product> products;

    @Override
    public long calculateMemSize() {

        return 0;
    }

    @Override
    protected void parse(JSONObject object) {

        // When "result" or its "product" key is missing, products is left as it was, which is null
        // for a fresh instance.
        if (object.has("result")) {
            final JSONObject result = object.optJSONObject("result");
            if (result != null && result.has("product")) {
                final Product product = new Product();
                final JSONObject productObject = result.optJSONObject("product");

                product.name = productObject.optString("name");
                product.type = productObject.optString("type");
                product.desc = productObject.optString("desc");

                final JSONArray productListArray = productObject
                        .optJSONArray("detail");
                final JsonListParser<Product> jsonParser = new JsonListParser<Product>();

                products = jsonParser.parseList(productListArray, product);
            }
        }

    }

}
