/*
 * Binds an MLive video to a profile list card showing its cover, name and info, and launches the
 * MV player when the card is tapped. The controls shown depend on userId, which is supplied from
 * outside through setUserId. The owner sees a more icon, and other viewers see the like state and
 * count. setUserId therefore has to be called before setModel.
 */
package com.ixronix.echo.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.ui2.live.mv.EchoMvPlayActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ImageUtils;

public class UserInfoVideoItemHolder extends ViewHolder<MLive> {

	ImageView coverIv;
	TextView titleTv;
	TextView descTv;
	LinearLayout likeLayout;
	ImageView likeTopIv;
	TextView likeNumTv;
	ImageView moreIconIv;

	/**
	 * Id of the profile whose list holds this card; setModel compares it with the signed-in
	 * account's id.
	 */
	String userId;

	public UserInfoVideoItemHolder(BaseFragment fragment) {
		super(View.inflate(DeviceInfo.context, R.layout.user_info_video_item_layout, null));
		this.fragment = fragment;
		initViews();
	}

	public void initViews() {
		coverIv = (ImageView) itemView.findViewById(R.id.video_cover_iv);
		titleTv = (TextView) itemView.findViewById(R.id.title_tv);
		descTv = (TextView) itemView.findViewById(R.id.des_tv);
		likeLayout = (LinearLayout) itemView.findViewById(R.id.like_layout);
		likeTopIv = (ImageView) itemView.findViewById(R.id.like_top_iv);
		likeNumTv = (TextView) itemView.findViewById(R.id.like_num_tv);
		moreIconIv = (ImageView) itemView.findViewById(R.id.more_icon_iv);
	}

	@Override
	public void setModel(MLive t) {
		super.setModel(t);
		if (t != null) {
			if (t.getCover_url() != null) {
				ImageUtils.loadImage(t.getCover_url(), coverIv, R.drawable.image_loading_default);
			}
			if (t.getName() != null) {
				titleTv.setText(t.getName());
			}
			if (t.getInfo() != null) {
				descTv.setText(t.getInfo());
			}
			// For example, a userId equal to the signed-in id hides the like layout and shows the
			// more icon.
			if (userId.equals(EchoCommon.getAccount().getId())) {
				likeLayout.setVisibility(View.GONE);
				moreIconIv.setVisibility(View.VISIBLE);
			} else {
				likeLayout.setVisibility(View.VISIBLE);
				moreIconIv.setVisibility(View.GONE);
				// An is_like of 1 selects the like icon and any other value clears it, so a reused
				// card does not keep the old state.
				if (t.getIs_like() == 1) {
					likeTopIv.setSelected(true);
				} else {
					likeTopIv.setSelected(false);
				}
				likeNumTv.setText(String.valueOf(t.getLike_count()));
			}

			// A new listener is set on each bind. It calls getModel at click time, so it plays
			// whatever model is bound at that moment.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					playMv();
				}
			});
		}
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	private void playMv() {
		// Passes the host activity to the player, so the fragment must still be attached when the
		// card is tapped.
		EchoMvPlayActivity.startMvPlay(fragment.getActivity(),getModel());
	}
}
