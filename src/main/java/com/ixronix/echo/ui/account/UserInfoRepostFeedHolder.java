/*
 * Binds a repost MFeed to a profile row with two parts. The top part holds the reposter's time and
 * comment with @-mention spans. Below it is an embedded original post with its publisher's avatar,
 * name, badges, text, image grid, MV and sound. When the original publisher is missing, the
 * embedded part is hidden and a delete notice shows instead, and a null model hides the whole row.
 * EventBus registration lasts from the constructor until unbind, and PlayResult events update the
 * play icon during that time. onClick routes by view id to user info, playback, music details, or
 * the details page of either the original post or the repost.
 */
package com.ixronix.echo.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model.PlayResult;
import com.ixronix.echo.data.model.account.MAccount;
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
import com.garvobex.widget.RoundAngleImageView;

public class UserInfoRepostFeedHolder extends ViewHolder<MFeed> {


	TextView datePostTv;
	TextView repostContentTv;
	RoundAngleImageView userHeadIv;
	ImageView famousIv;
	TextView usernameTv;
	ImageView vipClassIcon;
	LinearLayout originPublisherLayout;

	TextView deleteTv;
	TextView contentTv;
	RelativeLayout soundLayout;
	ImageView soundBgImage;
	ImageView playIcon;
	TextView soundNameTv;

	private ImageGridHolder imageGridHolder;
	private FeedMvHolder feedMvHolder;

	private AtUtils.ViewClickSpan atClickSpan = new AtUtils.ViewClickSpan(this);

	public UserInfoRepostFeedHolder(BaseFragment fragment) {
		super(View.inflate(DeviceInfo.context, R.layout.user_info_repost_feed_layout, null));
		// The field must be set before initViews runs, because initViews passes it to
		// ImageGridHolder and FeedMvHolder.
		this.fragment = fragment;
		initViews();
		EventBus.getDefault().register(this);
	}

	public LinearLayout getOriginPublisherLayout() {
		return originPublisherLayout;
	}

	public void initViews() {
		imageGridHolder = new ImageGridHolder(fragment, findView(R.id.image_grid_layout));
		feedMvHolder = new FeedMvHolder(fragment, findView(R.id.l_mv));
		datePostTv = (TextView) itemView.findViewById(R.id.feed_post_date_tv);
		repostContentTv = (TextView) itemView.findViewById(R.id.repost_feed_text_tv);
		userHeadIv = (RoundAngleImageView) itemView.findViewById(R.id.sound_user_head);
		famousIv = (ImageView) itemView.findViewById(R.id.famous_iv);
		usernameTv = (TextView) itemView.findViewById(R.id.sound_username);
		vipClassIcon = (ImageView) itemView.findViewById(R.id.vip_class_icon);
		originPublisherLayout = (LinearLayout) itemView.findViewById(R.id.origin_publisher_ll);

		deleteTv = (TextView) itemView.findViewById(R.id.feed_delete_tv);
		contentTv = (TextView) itemView.findViewById(R.id.feed_text_tv);
		soundLayout = (RelativeLayout) itemView.findViewById(R.id.sound_rl);
		soundBgImage = (ImageView) itemView.findViewById(R.id.sound_bg_iv);
		playIcon = (ImageView) itemView.findViewById(R.id.play_icon_iv);
		soundNameTv = (TextView) itemView.findViewById(R.id.sound_name_tv);

		// Only the origin block and the whole row get listeners here; the avatar and sound views
		// get theirs in setModel, once there is data to tag them with.
		originPublisherLayout.setOnClickListener(this);
		itemView.setOnClickListener(this);
	}

	@Override
	public void setModel(MFeed t) {
		super.setModel(t);
		if (t != null) {
			// Undoes the GONE that a null model sets, since a holder can be reused for another
			// feed.
			itemView.setVisibility(View.VISIBLE);
			String date = t.getCreate_time();
			String desp = t.getContent();
			// The original post's text is kept apart from content, which holds the reposter's own
			// comment.
			String originDesp = t.getOrigin_content();

			MVoiceDetails soundDetails = t.getSound();

			MAccount originPublisher = t.getOrigin_publisher();

			if (date != null) {
				datePostTv.setVisibility(View.VISIBLE);
				datePostTv.setText(TimeUtils.formatTime(date));
			} else {
				datePostTv.setVisibility(View.GONE);
			}

			if (desp != null && !desp.equals("")) {
				repostContentTv.setVisibility(View.VISIBLE);
				AtUtils.setAtText(repostContentTv, t.getAt_info(), desp, atClickSpan);
			} else {
				repostContentTv.setVisibility(View.GONE);
			}
			// A non-null origin publisher is the one switch between the embedded post and the
			// delete notice, and all original-post views are bound only in this branch.
			if (originPublisher != null) {
				originPublisherLayout.setVisibility(View.VISIBLE);
				deleteTv.setVisibility(View.GONE);
				if (originPublisher.getAvatar_100() != null) {
					ImageUtils.loadImage(originPublisher.getAvatar_100(), userHeadIv, R.drawable.pic_default_200_200);
				}
				if (originPublisher.getName() != null) {
					usernameTv.setText(originPublisher.getName());
				}
				// Avatar and name are overwritten only when present, so a reused holder keeps
				// earlier values when either is null.
				originPublisher.setVipAndFamous(vipClassIcon, famousIv);

				// The tag carries the account to onClick, which casts it back to open the user
				// info screen.
				userHeadIv.setTag(originPublisher);
				userHeadIv.setOnClickListener(this);

				if (originDesp != null && !originDesp.equals("")) {
					contentTv.setVisibility(View.VISIBLE);
					// The original text is set as plain text, without the mention spans used for
					// the repost comment.
					contentTv.setText(originDesp);
				} else {
					contentTv.setVisibility(View.GONE);
				}

				// Images, MV and sound are read from the same feed object but shown inside the
				// original-post block.
				imageGridHolder.setImages(t.getImage());
				feedMvHolder.setMv(t.getMv());

				if (soundDetails != null) {
					soundLayout.setVisibility(View.VISIBLE);

					if (soundDetails.getPic() != null) {
						ImageUtils.loadImage(soundDetails.getPic(), soundBgImage, R.drawable.image_loading_default);
					}
					if (soundDetails.getName() != null) {
						soundNameTv.setText(soundDetails.getName());
					}

					soundBgImage.setTag(soundDetails);
					soundBgImage.setOnClickListener(this);
					soundNameTv.setTag(soundDetails);
					soundNameTv.setOnClickListener(this);
				} else {
					soundLayout.setVisibility(View.GONE);
				}
			} else {
				// With no origin publisher, the images, MV and sound are not rebound; they sit
				// inside the hidden layout.
				originPublisherLayout.setVisibility(View.GONE);
				deleteTv.setVisibility(View.VISIBLE);
			}
		} else {
			itemView.setVisibility(View.GONE);
		}

	}

	public void onEventMainThread(PlayResult result) {
		try {
			if (getModel() != null && getModel().getSound() != null) {
				// An event for another sound, or one with no id, resets the icon to play. For
				// example, result.id "x" against sound id "y" shows play and returns.
				if (null == result || null == result.id || !result.id.equals(getModel().getSound().id)) {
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
		switch (v.getId()) {
			// The tag is set in setModel, and only when an origin publisher exists.
			case R.id.sound_user_head:
				EchoUserinfoActivity.open(fragment, (MAccount) v.getTag());
				break;
			case R.id.sound_bg_iv:
				if (getModel() != null && getModel().getSound() != null) {
					// Toggles from the current player state and updates the icon at once, ahead of
					// any PlayResult event.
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
			// Opens the original post, using origin_activity_id and the origin publisher's id
			// rather than the repost's own ids.
			case R.id.origin_publisher_ll:
				if (getModel() != null && getModel().getOrigin_publisher() != null) {
					int postId = getModel().getOrigin_activity_id();
					String userId = getModel().getOrigin_publisher().getId();
					EchoFeedDetailsActivity.open(fragment, postId, userId, false);
				}
				break;
		}

		// Runs after the switch. A click on the row or the repost comment opens the repost itself,
		// using activity_id and the reposting publisher's id.
		if (v == repostContentTv || v == itemView) {
			if (getModel().getPublisher() != null) {
				int postId = getModel().getActivity_id();
				String userId = getModel().getPublisher().getId();
				EchoFeedDetailsActivity.open(fragment, postId, userId, false);
			}
		}
	}

	@Override
	public void unbind() {
		super.unbind();
		// Clears the listeners that setModel attached, so detached views no longer call back into
		// this holder, then drops the EventBus registration made in the constructor.
		userHeadIv.setOnClickListener(null);
		soundBgImage.setOnClickListener(null);
		soundNameTv.setOnClickListener(null);
		EventBus.getDefault().unregister(this);
	}
}
