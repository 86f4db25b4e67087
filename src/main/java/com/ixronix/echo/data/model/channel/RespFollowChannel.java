/*
 * Parses the channels a user follows. Each data element is unwrapped from its channel object when
 * it has one and parsed by MChannel.getChannel into list; then the page node becomes mDataPage.
 */
package com.ixronix.echo.data.model.channel;

import com.ixronix.echo.data.model.MDataPage;
import com.garvobex.utils.net.JsonNode;
import com.garvobex.utils.net.respone.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;

public class RespFollowChannel extends BaseResponse {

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
			list = new ArrayList<MChannel>();
			int channelCount = result.length();
			for (int i = 0; i < channelCount; i++) {
				JsonNode json = (JsonNode) result.get(i);
				// Unlike RespChannel there is no false-channel case: any element without a channel
				// object is parsed whole.
				if (null != json.getJsonNode("channel")) {
					json = json.getJsonNode("channel");
				}

				list.add(MChannel.getChannel(json));
			}
		}
	}

}
