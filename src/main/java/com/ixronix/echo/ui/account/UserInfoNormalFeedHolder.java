/*
 * Binds one MFeed to a profile feed row showing post time, text with @-mention spans, an image
 * grid, an MV block and an optional attached sound card. The image grid and MV parts are handed to
 * ImageGridHolder and FeedMvHolder, which the constructor builds over sub-views of the inflated
 * layout. The holder registers with the EventBus when it is built and unregisters in unbind.
 * Between those two calls, PlayResult events keep the play icon in step with PlayManager. A click
 * on the sound cover toggles playback, a click on the sound name opens music details, and a click
 * on the row opens feed details.
 */
package com.ixronix.echo.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model.PlayResult;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.music.PlayManager;
import com.ixronix.echo.ui.adapter.holder.FeedMvHolder;
import com.ixronix.echo.ui.adapter.holder.ImageGridHolder;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui2.feed.EchoFeedDetailsActivity;
import com.ixronix.echo.utils.AtUtils;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ImageUtils;
import com.garvobex.utils.TimeUtils;

public class UserInfoNormalFeedHolder extends ViewHolder<MFeed> {

	TextView datePostTv;
	TextView contentTv;
	RelativeLayout soundLayout;
	ImageView soundBgImage;
	ImageView playIcon;
	TextView soundNameTv;
	/**
	 * Span handler built around this holder and passed to AtUtils.setAtText, which uses it for the
	 * mention links in the feed text.
	 */
	private AtUtils.ViewClickSpan atClickSpan = new AtUtils.ViewClickSpan(this);

	ImageGridHolder imageGridHolder;
	FeedMvHolder feedMvHolder;

	public UserInfoNormalFeedHolder(BaseFragment fragment) {
		super(View.inflate(DeviceInfo.context, R.layout.user_info_normal_feed_layout, null));
		this.fragment = fragment;
		imageGridHolder = new ImageGridHolder(fragment, findView(R.id.image_grid_layout));
		feedMvHolder = new FeedMvHolder(fragment, findView(R.id.l_mv));
		// Every view field stays null until initViews runs, so it must finish before setModel or
		// any play event reaches this holder.
		initViews();
		// Subscribes onEventMainThread to playback events; unbind must be called to drop this
		// registration.
		EventBus.getDefault().register(this);
	}

	public TextView getSoundNameTv() {
		return soundNameTv;
	}

	public void initViews() {

		datePostTv = (TextView) itemView.findViewById(R.id.feed_post_date_tv);
		contentTv = (TextView) itemView.findViewById(R.id.feed_text_tv);
		soundLayout = (RelativeLayout) itemView.findViewById(R.id.sound_rl);
		soundBgImage = (ImageView) itemView.findViewById(R.id.sound_bg_iv);
		playIcon = (ImageView) itemView.findViewById(R.id.play_icon_iv);
		soundNameTv = (TextView) itemView.findViewById(R.id.sound_name_tv);
		// The whole row is clickable, and onClick sends such clicks to the feed details screen.
		itemView.setOnClickListener(this);
	}

	@Override
	public void setModel(MFeed t) {
		super.setModel(t);
		if (t != null) {
			String date = t.getCreate_time();
			String desp = t.getContent();
			t.getFirstSmallImage();
			t.getFirstImage();

			MVoiceDetails soundDetails = t.getSound();

			if (date != null) {
				datePostTv.setVisibility(View.VISIBLE);
				datePostTv.setText(TimeUtils.formatTime(date));
			} else {
				datePostTv.setVisibility(View.GONE);
			}

			// A null text and an empty text both hide the view, so the row shows no blank text
			// line.
			if (desp != null && !desp.equals("")) {
				contentTv.setVisibility(View.VISIBLE);
				AtUtils.setAtText(contentTv, t.getAt_info(), desp, atClickSpan);
			} else {
				contentTv.setVisibility(View.GONE);
			}
			imageGridHolder.setImages(t.getImage());

			feedMvHolder.setMv(t.getMv());

			// When pic or name is null, the previous image or text is left in place, so a reused
			// holder can still show the earlier sound's values.
			if (soundDetails != null) {
				soundLayout.setVisibility(View.VISIBLE);

				if (soundDetails.getPic() != null) {
					ImageUtils.loadImage(soundDetails.getPic(), soundBgImage, R.drawable.image_loading_default);
				}
				if (soundDetails.getName() != null) {
					soundNameTv.setText(soundDetails.getName());
				}

				// Storing the sound as a tag lets onClick read it from the clicked view; the
				// sound_name_tv branch casts it back to MVoiceDetails.
				soundBgImage.setTag(soundDetails);
				soundBgImage.setOnClickListener(this);
				soundNameTv.setTag(soundDetails);
				soundNameTv.setOnClickListener(this);
			} else {
				soundLayout.setVisibility(View.GONE);
			}

		}

	}

	public void onEventMainThread(PlayResult result) {
		try {
			if (getModel() != null && getModel().getSound() != null) {
				// An event for another sound, or one without an id, resets this row to the play
				// icon. For example, result.id "x" against a sound id "y" sets the play icon and
				// returns.
				if (null == result || null == result.id||!result.id.equals(getModel().getSound().id)) {
					playIcon.setImageResource(R.drawable.icon_broadcast_play);
					return;
				}

				// For the matching sound, the pause icon shows only while its source is current
				// and the result is not paused.
				if (PlayManager.isCurrent(getModel().getSound().getSource())&&!result.isPause()) {
					playIcon.setImageResource(R.drawable.icon_broadcast_pause);
				} else {
					playIcon.setImageResource(R.drawable.icon_broadcast_play);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.sound_bg_iv:
				if (getModel() != null && getModel().getSound() != null) {
					// Toggles from the current player state and flips the icon at once, without
					// waiting for a PlayResult event.
					if (PlayManager.isPlaying(getModel().getSound().source)){
						PlayManager.pause();
						playIcon.setImageResource(R.drawable.icon_broadcast_play);
					}else {
						PlayManager.play(getModel().getSound());
						playIcon.setImageResource(R.drawable.icon_broadcast_pause);
					}

				}
				break;
			case R.id.sound_name_tv:
				EchoMusicDetailsActivity.open(fragment,(MVoiceDetails) v.getTag());
				break;
		}
		// Runs after the switch for every click. The details page opens only for the row or the
		// text view, only when a publisher is present, and uses the feed's activity id with the
		// publisher's id.
		if ((v == itemView||contentTv==v) && getModel() != null && getModel().getPublisher() != null) {
			int postId = getModel().getActivity_id();
			String userId = getModel().getPublisher().getId();
			EchoFeedDetailsActivity.open(fragment, postId, userId, false);
		}
	}

	@Override
	public void unbind() {
		super.unbind();
		// Balances the register call made in the constructor.
		EventBus.getDefault().unregister(this);
	}

}
