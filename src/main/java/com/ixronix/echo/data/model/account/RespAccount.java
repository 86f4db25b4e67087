/*
 * Parses an account response into a page, a single account and an account list. The JsonNode
 * overload reads page first, then may step into the user object and maps the current node to
 * account. If that node holds a data array, it hands the array to the JSONArray overload, which
 * rebuilds data from scratch.
 */
package com.ixronix.echo.data.model.account;

import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.android.data.model.MDataPage;
import com.ixronix.android.utils.JsonUtils;
import com.garvobex.utils.net.JsonNode;
import com.garvobex.utils.net.respone.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;

@SuppressWarnings("serial")
@Deprecated
public class RespAccount extends BaseResponse {

	public ArrayList<MAccount> data;

	public MAccount            account;

	public MDataPage           page;

	public void exeData(JsonNode result) throws Exception {
		super.exeData(result);
		if (result.getJsonNode("page") != null) {
			page = JsonUtils.objectFromJson(result.getJsonNode("page").toString(), MDataPage.class);
		}
		// the account may be wrapped in a "user" object
		if (result.getJsonNode("user") != null) {
			// From here on, including the data lookup, reads come from the user object rather than
			// the top level.
			result = result.getJsonNode("user");
		}
		if (result != null) {
			account = JsonUtils.objectFromJson(result.toString(), MAccount.class);
		}

		if (result.getJsonArray("data") != null) {
			exeData(result.getJsonArray("data"));
		}
	}

	public void exeData(JSONArray result) throws Exception {
		super.exeData(result);
		if (result != null) {
			data = new ArrayList<MAccount>();
			int accountCount = result.length();
			for (int i = 0; i < accountCount; i++) {
				JsonNode json = (JsonNode) result.get(i);
				data.add(JsonUtils.objectFromJson(json.toString(), MAccount.class));
			}
		}
	}

}
