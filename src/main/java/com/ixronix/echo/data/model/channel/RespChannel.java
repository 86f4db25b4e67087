package com.ixronix.echo.data.model.channel;

import com.ixronix.echo.data.model.MDataPage;
import com.garvobex.utils.net.j;
import com.garvobex.utils.net.respone.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;

public class RespChannel extends BaseResponse {

	public ArrayList<MChannel> list;

	public MDataPage           mDataPage;

	public void exeData(j result) throws Exception {
		super.exeData(result);

		// Data is parsed before page; a null data array leaves list as it was.
		exeData(result.b("data"));

		mDataPage = new MDataPage(result.c("page"));
	}

	public void exeData(JSONArray result) throws Exception {
		super.exeData(result);
		if (result != null) {
			list = new ArrayList<MChannel>();
			int channelCount = result.length();
			for (int i = 0; i < channelCount; i++) {
				j json = (j) result.get(i);
				// A nested "channel" object replaces the entry. Otherwise, unless the channel is
				// "false", the entry itself is parsed as the channel.
				if (null != json.c("channel")) {
					json = json.c("channel");
				} else if ("false".equals(json.d("channel"))) {
					// a "false" channel keeps its slot as null
					list.add(null);
					continue;
				}
				list.add(MChannel.getChannel(json));
			}
		}
	}

}
