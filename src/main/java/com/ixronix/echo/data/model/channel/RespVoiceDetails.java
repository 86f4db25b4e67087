/*
 * Parses a sound response in one of three shapes, checked in order. A sound object fills voice;
 * otherwise a data array fills list and the page node fills mDataPage; otherwise the whole result
 * is read as a single voice.
 */
package com.ixronix.echo.data.model.channel;

import com.ixronix.echo.data.model.MDataPage;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.net.JsonNode;
import com.garvobex.utils.net.respone.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;

public class RespVoiceDetails extends BaseResponse {

	public ArrayList<MVoiceDetails> list;

	public MVoiceDetails            voice;
	public MDataPage                mDataPage;

	public void exeData(JsonNode result) throws Exception {
		super.exeData(result);
		if (result.getJsonNode("sound") != null) {
			voice = new MVoiceDetails(result.getJsonNode("sound"));
		} else if (result.getJsonArray("data") != null) {
			exeData(result.getJsonArray("data"));
			mDataPage = new MDataPage(result.getJsonNode("page"));
		} else {
			// Fallback: the top-level node itself is treated as the sound.
			voice = new MVoiceDetails(result);
		}

	}

	public void exeData(JSONArray result) throws Exception {
		super.exeData(result);
		if (result != null) {
			list = new ArrayList<MVoiceDetails>();
			int channelCount = result.length();
			for (int i = 0; i < channelCount; i++) {
				// Each element is parsed before the id check, so a parse exception from any
				// element ends the whole loop.
				MVoiceDetails mz = new MVoiceDetails(
						(JsonNode) result.get(i));
				// skip entries without an id
				if (mz.id != null) {
					list.add(mz);
				}
			}
		}
	}

}
