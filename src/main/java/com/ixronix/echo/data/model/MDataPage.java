/*
 * Page model for list responses: each constructor and reset only passes through to b_2, so all
 * parsing and paging state live in b_2.
 */
package com.ixronix.echo.data.model;

import com.garvobex.a.b_2;
import com.garvobex.utils.net.JsonNode;

import org.json.JSONException;

public class MDataPage extends b_2 {

	public MDataPage() {

	}

	public MDataPage(JsonNode arg0) throws JSONException, Exception {
		super(arg0);
	}

	public MDataPage(int perpage, int page, int pagecount) {
		super(perpage, page, pagecount);
	}

	public MDataPage(String arg0) throws JSONException, Exception {
		super(arg0);
	}

	public b_2 reset() {
		return super.reset();
	}

}
