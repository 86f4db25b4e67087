/*
 * Parses a channel list response: the data array fills list, then the page node becomes mDataPage.
 */
package com.ixronix.echo.data.model.channel;

import com.ixronix.echo.data.model.MDataPage;
import com.garvobex.utils.net.JsonNode;
import com.garvobex.utils.net.respone.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;

public class RespChannel extends BaseResponse {

	public ArrayList<MChannel> list;

	public MDataPage           mDataPage;

	public void exeData(JsonNode result) throws Exception {
		super.exeData(result);

		exeData(result.getJsonArray("data"));

		mDataPage = new MDataPage(result.getJsonNode("page"));
	}

	public void exeData(JSONArray result) throws Exception {
		super.exeData(result);
		if (result != null) {
			// list gets one slot per element, null or channel, so its indexes match the data
			// array.
			list = new ArrayList<MChannel>();
			int channelCount = result.length();
			for (int i = 0; i < channelCount; i++) {
				JsonNode json = (JsonNode) result.get(i);
				// An element may wrap its channel in a channel object, hold the string false under
				// channel, or be the channel itself.
				if (null != json.getJsonNode("channel")) {
					json = json.getJsonNode("channel");
				} else if ("false".equals(json.getStringValue("channel"))) {
					// a "false" channel keeps its slot as null
					list.add(null);
					continue;
				}
				list.add(MChannel.getChannel(json));
			}
		}
	}

}
