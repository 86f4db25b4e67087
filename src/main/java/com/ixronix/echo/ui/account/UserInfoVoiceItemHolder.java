/*
 * Binds an MVoiceDetails to a profile list card with a cover, name and info, plus either a like
 * badge or a more icon. Ownership comes from the model's own user_id compared with the signed-in
 * account, so no extra setup is needed before setModel. This holder attaches no listeners and
 * registers for no events itself.
 */
package com.ixronix.echo.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ImageUtils;

public class UserInfoVoiceItemHolder extends ViewHolder<MVoiceDetails> {

	ImageView coverIv;
	TextView titleTv;
	TextView descTv;
	LinearLayout likeLayout;
	ImageView likeTopIv;
	TextView likeNumTv;
	ImageView moreIconIv;

	public UserInfoVoiceItemHolder(BaseFragment fragment) {
		super(View.inflate(DeviceInfo.context, R.layout.user_info_voice_item_layout, null));
		this.fragment = fragment;
		initViews();
	}

	public void initViews() {
		coverIv = (ImageView) itemView.findViewById(R.id.voice_cover_iv);
		titleTv = (TextView) itemView.findViewById(R.id.title_tv);
		descTv = (TextView) itemView.findViewById(R.id.des_tv);
		likeLayout = (LinearLayout) itemView.findViewById(R.id.like_layout);
		likeTopIv = (ImageView) itemView.findViewById(R.id.like_top_iv);
		likeNumTv = (TextView) itemView.findViewById(R.id.like_num_tv);
		moreIconIv = (ImageView) itemView.findViewById(R.id.more_icon_iv);
	}

	@Override
	public void setModel(MVoiceDetails t) {
		super.setModel(t);
		if (t != null) {
			// Cover, title and description are overwritten only when present, so a null field
			// leaves what a reused holder last showed.
			if (t.getPic_100() != null) {
				ImageUtils.loadImage(t.getPic_100(), coverIv, R.drawable.image_loading_default);
			}
			if (t.getName() != null) {
				titleTv.setText(t.getName());
			}
			if (t.getInfo() != null) {
				descTv.setText(t.getInfo());
			}
			// The owner sees the more icon in place of the like count.
			if (t.getUser_id().equals(EchoCommon.getAccount().getId())) {
				likeLayout.setVisibility(View.GONE);
				moreIconIv.setVisibility(View.VISIBLE);
			} else {
				likeLayout.setVisibility(View.VISIBLE);
				moreIconIv.setVisibility(View.GONE);
				// An is_like of 1 marks the like icon selected, and any other value clears it.
				if (t.getIs_like() == 1) {
					likeTopIv.setSelected(true);
				} else {
					likeTopIv.setSelected(false);
				}
				// The count is shown as a decimal string; for example, 12 gives "12".
				likeNumTv.setText(""+String.valueOf(t.getLike_count()));
			}
		}
	}

	@Override
	public void unbind() {
		super.unbind();
	}
}
