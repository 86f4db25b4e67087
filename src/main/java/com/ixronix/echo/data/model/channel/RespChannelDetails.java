/*
 * Parses one channel's detail response: data.sounds becomes a list of MVoiceDetails, data.channel
 * becomes mChannel, and the top-level page node becomes mDataPage.
 */
package com.ixronix.echo.data.model.channel;

import com.ixronix.echo.data.model.MDataPage;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.net.JsonNode;
import com.garvobex.utils.net.respone.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;

public class RespChannelDetails extends BaseResponse {

	public ArrayList<MVoiceDetails> list;
	public MChannel                 mChannel;
	public MDataPage                mDataPage;

	public void exeData(JsonNode result) throws Exception {
		super.exeData(result);

		exeData(result.getJsonNode("data").getJsonArray("sounds"));

		mChannel = MChannel.getChannel(result.getJsonNode("data").getJsonNode("channel"));
		// Any exception while building the page falls back to a fresh, reset MDataPage, so
		// mDataPage is still assigned.
		try {
			mDataPage = new MDataPage(result.getJsonNode("page"));
		} catch (Exception e) {
			// reset is typed as b_2, hence the cast back to MDataPage.
			mDataPage = (MDataPage) new MDataPage().reset();
		}
	}

	public void exeData(JSONArray result) throws Exception {
		super.exeData(result);
		if (result != null) {
			list = new ArrayList<MVoiceDetails>();
			int channelCount = result.length();
			for (int i = 0; i < channelCount; i++) {
				MVoiceDetails mz = new MVoiceDetails(
						(JsonNode) result.get(i));
				list.add(mz);
			}
		}
	}

}
