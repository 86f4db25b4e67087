/*
 * Holds one search words string with a getter and a setter that store and return it unchanged.
 */
package com.ixronix.echo.data.model2.search;

import com.ixronix.android.data.model.BaseModel;

public class SearchHintData extends BaseModel {
    private String search_words;

    public String getSearch_words() {
        return search_words;
    }

    public void setSearch_words(String search_words) {
        this.search_words = search_words;
    }
}
