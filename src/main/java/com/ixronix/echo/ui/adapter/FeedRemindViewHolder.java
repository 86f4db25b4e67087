/*
 * Shows a feed reminder chosen by an integer code. Code 1006 shows a notice line with the cached
 * notification count; other codes show an image banner picked by code. Tapping either the banner
 * or the notice opens the screen tied to the stored code. The banner is made unclickable right
 * after the tap and made clickable again 300 ms later through a Handler.
 */
package com.ixronix.echo.ui.adapter;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.feed.MFeedRemind;
import com.ixronix.echo.ui.account.EchoEditProfileActivity;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.ui.friend.EchoFriendActivity;
import com.ixronix.echo.ui.index.EchoMessageActivity;
import com.ixronix.echo.ui2.feed.guide.NewUserGuideActivity;
import com.ixronix.echo.utils.NewNumManager;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.widget.BaseListAdapter;

public class FeedRemindViewHolder extends ViewHolder<Integer>{

	private Handler handler;

	public FeedRemindViewHolder(BaseListAdapter fragment) {
		super(View.inflate(DeviceInfo.appContext, R.layout.feedremind, null));
		icon = (ImageView) itemView.findViewById(R.id.iv);
		noticeLayout = itemView.findViewById(R.id.notice_layout);
		noticeText = (TextView) itemView.findViewById(R.id.notice);
		// The banner spans the screen width minus 16 density units, and its height is that width
		// times a fixed ratio, truncated to an int. For example, a width of 1000 gives a height of
		// 237.
		int width=DeviceInfo.screenWidth-DeviceInfo.density*16;
		icon.getLayoutParams().width=width;
		icon.getLayoutParams().height= (int) (width*0.23778501628664495);
		// The Handler posts to the thread that built the holder and is used only to make the
		// banner clickable again.
		handler = new Handler();
	}

	public ImageView icon;
	public View noticeLayout;
	public TextView noticeText;
	public MFeedRemind remind;
	
	@Override
	public void setModel(Integer model) {
		// For 1006 the notice text is refreshed only when a cached count exists; otherwise it
		// keeps its earlier text.
		if(model.intValue() == 1006){
			noticeLayout.setVisibility(View.VISIBLE);
			icon.setVisibility(View.GONE);
			MNewNum cachedNum = NewNumManager.getInstance().getCachedNewNum();
			if(null != cachedNum){
				noticeText.setText(getFormattedString(R.string.feed_notice, new Object[]{cachedNum.getNotification()}));
			}
		}else{
			icon.setVisibility(View.VISIBLE);
			noticeLayout.setVisibility(View.GONE);
		}
		// The code is stored before the switch, and onClick later reads it back with getModel.
		super.setModel(model);
		// Codes 1004 and 1005 share one drawable, while 1006 and unknown codes leave the image
		// unchanged.
		switch (model) {
		case 1000:
			icon.setImageResource(R.drawable.echofriends1);
			break;
		case 1002:
			icon.setImageResource(R.drawable.echofriends2);
			break;
			
		case 1003:
			icon.setImageResource(R.drawable.echofriends3);
			break;
		case 1005:
			icon.setImageResource(R.drawable.echofriends4);
			break;
		case 1004:
			icon.setImageResource(R.drawable.echofriends4);
			break;
		case 2007:
			icon.setImageResource(R.drawable.new_hand_banner);
			break;
		default:
			break;
		}
        // Both views send taps to this holder, so one onClick handles the banner and the notice.
        icon.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		BaseFragment fragment = this.fragment;
		final int remindType = getModel();
		// Codes 1003 and 1005 open the friend screen with the extra type=1, 1000 and 1002 open it
		// without extras, 1004 opens profile editing, 1006 opens messages and 2007 opens the
		// new-user guide.
		switch (remindType) {
		case 1000:
            fragment.startActivity(new Intent(fragment.getActivity(), EchoFriendActivity.class));
            icon.setClickable(false);
			break;
		case 1002:
            fragment.startActivity(new Intent(fragment.getActivity(), EchoFriendActivity.class));
            icon.setClickable(false);
			break;
		case 1003:
            Intent intent =new Intent(fragment.getActivity(), EchoFriendActivity.class);
			intent.putExtra("type", 1);
            fragment.startActivity(intent);
            icon.setClickable(false);
			break;
		case 1005:
            Intent fansIntent =new Intent(fragment.getActivity(), EchoFriendActivity.class);
			fansIntent.putExtra("type", 1);
            fragment.startActivity(fansIntent);
            icon.setClickable(false);
			break;
		case 1006:
            fragment.startActivity(new Intent(fragment.getActivity(),EchoMessageActivity.class));
            icon.setClickable(false);
			break;
		case 2007:
            fragment.startActivity(new Intent(fragment.getActivity(),NewUserGuideActivity.class));
            icon.setClickable(false);
			break;
		case 1004:
			fragment.startActivity(new Intent(fragment.getActivity(), EchoEditProfileActivity.class));
            icon.setClickable(false);
			break;
		default:
			break;
		}
		
		// re-enable the banner shortly after a click
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				icon.setClickable(true);
			}
		}, 300);

	};

}
