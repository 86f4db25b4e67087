package com.ixronix.echo.data.model.channel;

import com.ixronix.echo.data.model.MDataPage;
import com.garvobex.utils.net.j;
import com.garvobex.utils.net.respone.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;

public class RespFollowChannel extends BaseResponse {

	public ArrayList<MChannel> list;
	public MDataPage           mDataPage;

	public void exeData(j result) throws Exception {
		super.exeData(result);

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
				// An entry may wrap its channel in "channel" or be the channel itself; unlike
				// RespChannel, there is no "false" case that adds null.
				if (null != json.c("channel")) {
					json = json.c("channel");
				}

				list.add(MChannel.getChannel(json));
			}
		}
	}

}
