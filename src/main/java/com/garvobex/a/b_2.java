package com.garvobex.a;

import com.garvobex.data.DataPage;
import com.garvobex.utils.net.JsonNode;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Paging state of a list response in the old JSON framework: the "page" object of a result
 * ({"page":2,"perpage":10,"records":35,"pagecount":4}) or counters set by hand.
 */
public class b_2 extends DataPage {

    private static final long serialVersionUID = 1L;

    public b_2() {
    }

    public b_2(int perpage, int page, int pagecount) {
        this.perpage = perpage;
        this.page = page;
        this.pageCount = pagecount;
    }

    public b_2(String json) throws JSONException, Exception {
        this(new JsonNode(json));
    }

    /**
     * Reads page, perpage, records and pagecount; members that are missing or not numbers leave
     * their field as it was.
     */
    public b_2(JsonNode json) throws JSONException, Exception {
        if (json == null) {
            return;
        }
        JSONArray names = json.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            String name = names.getString(i);
            int value = json.optInt(name, Integer.MIN_VALUE);
            if (value == Integer.MIN_VALUE) {
                continue;
            }
            if ("page".equals(name)) {
                page = value;
            } else if ("perpage".equals(name)) {
                perpage = value;
            } else if ("records".equals(name)) {
                records = value;
            } else if ("pagecount".equals(name)) {
                pageCount = value;
            }
        }
    }

    /**
     * Back to before the first page: page START_PAGE, nothing loaded.
     */
    public b_2 reset() {
        page = START_PAGE;
        records = 0;
        pageCount = 0;
        return this;
    }
}
