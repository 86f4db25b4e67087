/*
 * Opens a channel list screen from a channel, a channel type or a channel list info, passed under
 * the shared extra key "channel_type". onCreatePane sorts the extra into one of three fields by
 * its runtime type, and currentPage adds a suffix based on which field is set.
 */
package com.ixronix.echo.ui.channel;

import android.content.Intent;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.channel.MChannelListInfo;
import com.ixronix.echo.data.model2.channel.MChannelType;
import com.ixronix.echo.ui.EchoBaseActivity;

import java.io.Serializable;

public class EchoChannelDetailListActivity extends EchoBaseActivity {

	@Override
	protected LibFragment onCreatePane() {
		FRAGMENT_TAG = getClass().getName();
		Serializable extra = getIntent().getSerializableExtra("channel_type");
		if (extra instanceof MChannel) {
			mChannel = (MChannel) extra;
		} else if (extra instanceof MChannelType) {
			mMChannelType = (MChannelType) extra;
		} else if (extra instanceof MChannelListInfo) {
			mChannelListInfo = (MChannelListInfo) extra;
		}
		return new ChannelDetailListFragment();
	}

	/**
	 * All three open overloads use the same key, so the receiving side tells them apart only by
	 * type.
	 */
	public static void open(IContext context,MChannelListInfo data){
		Intent localIntent = new Intent(context.getActivity(), EchoChannelDetailListActivity.class);
		localIntent.putExtra("channel_type", data);
		context.getActivity().startActivity(localIntent);
	}

	public static void open(IContext context,MChannelType data){
		Intent localIntent = new Intent(context.getActivity(), EchoChannelDetailListActivity.class);
		localIntent.putExtra("channel_type", data);
		context.getActivity().startActivity(localIntent);
	}

	public static void open(IContext context,MChannel data){
		Intent localIntent = new Intent(context.getActivity(), EchoChannelDetailListActivity.class);
		localIntent.putExtra("channel_type", data);
		context.getActivity().startActivity(localIntent);
	}

	MChannelType mMChannelType;
	MChannel mChannel;
	MChannelListInfo mChannelListInfo;

	@Override
	public String currentPage() {
		String append = "";
		if (mMChannelType!=null){
			append = "_music_type";
		}else if (mChannelListInfo!=null){
			append = "_"+mChannelListInfo.getType();
		}
		return super.currentPage() + append;
	}
}
