/*
 * Parses a friend-recommendation response. The JsonNode overload builds page from the page node
 * when present, then hands the data array to the JSONArray overload, which fills data with one
 * MFriendCommend per element. The account field is not set here.
 */
package com.ixronix.echo.data.model.account;

import com.ixronix.echo.data.model.MDataPage;
import com.garvobex.utils.net.JsonNode;
import com.garvobex.utils.net.respone.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;

public class RespFriendCommend extends BaseResponse {

	public ArrayList<MFriendCommend> data;

	public MAccount                 account;
	public MDataPage                page;

	public void exeData(JsonNode result) throws Exception {
		super.exeData(result);

		if (result.getJsonNode("page") != null) {
			page = new MDataPage(result.getJsonNode("page"));
		}
		if (result.getJsonArray("data") != null) {
			exeData(result.getJsonArray("data"));
		}
	}

	public void exeData(JSONArray result) throws Exception {
		super.exeData(result);
		if (result != null) {
			// A fresh list on each call, so a repeated parse replaces the list rather than
			// appending to it.
			data = new ArrayList<MFriendCommend>();
			int accountCount = result.length();
			for (int i = 0; i < accountCount; i++) {
				JsonNode json = (JsonNode) result.get(i);
				data.add(MFriendCommend.getAccount(json));
			}
		}
	}

}
