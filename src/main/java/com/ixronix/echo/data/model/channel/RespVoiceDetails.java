package com.ixronix.echo.data.model.channel;

import com.ixronix.echo.data.model.MDataPage;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.net.j;
import com.garvobex.utils.net.respone.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;

public class RespVoiceDetails extends BaseResponse {

	public ArrayList<MVoiceDetails> list;

	public MVoiceDetails            voice;
	public MDataPage                mDataPage;

	/**
	 * Three shapes: a single "sound" object, a "data" array with its page, or the result itself as
	 * one voice. Only the array shape sets list and mDataPage.
	 */
	public void exeData(j result) throws Exception {
		super.exeData(result);
		if (result.c("sound") != null) {
			voice = new MVoiceDetails(result.c("sound"));
		} else if (result.b("data") != null) {
			exeData(result.b("data"));
			mDataPage = new MDataPage(result.c("page"));
		} else {
			voice = new MVoiceDetails(result);
		}

	}

	public void exeData(JSONArray result) throws Exception {
		super.exeData(result);
		if (result != null) {
			list = new ArrayList<MVoiceDetails>();
			int channelCount = result.length();
			for (int i = 0; i < channelCount; i++) {
				MVoiceDetails mz = new MVoiceDetails(
						(j) result.get(i));
				// skip entries without an id
				if (mz.id != null) {
					list.add(mz);
				}
			}
		}
	}

}
