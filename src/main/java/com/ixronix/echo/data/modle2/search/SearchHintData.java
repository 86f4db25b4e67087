/*
 * Holds the single search_words string, read and written through a plain getter and setter pair.
 */
package com.ixronix.echo.data.modle2.search;

import com.garvobex.utils.BaseModel;

public class SearchHintData extends BaseModel {

	private String search_words;

    public String getSearch_words() {
        return search_words;
    }

    public void setSearch_words(String search_words) {
        this.search_words = search_words;
    }
}
