/*
 * A list adapter for live-room comments that puts each new comment at the top of the list. getView
 * reuses the holder kept as the row view's tag, rebinds the comment and passes the fragment on.
 * The holder shows the avatar, the comment text built with its mention data and, for type 1
 * comments with an effect, a gift image.
 */
package com.ixronix.echo.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.utils.AtUtils;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.garvobex.widget.ExpandAdapterListener;

public class LiveCommentAdapter extends EchoBaseAdapter<MComment> {

	public LiveCommentAdapter(BaseFragment fragment) {
		super(fragment);
	}

	/**
	 * A comment that arrives while the list is shown goes on top, newest first.
	 */
	public void addComment(MComment comment) {
		addFirst(comment);
	}

	/**
	 * A recycled row has to carry its LiveCommentViewHolder as its tag, because the cast is not
	 * checked.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LiveCommentViewHolder holder = null;
		if (convertView == null) {
			holder = new LiveCommentViewHolder(this);
			convertView = holder.getView2();
		} else {
			holder = (LiveCommentViewHolder) convertView.getTag();
		}
		holder.setModel((MComment) getItem(position));
		holder.setFragment(fragment);
		return convertView;
	}

	public static class LiveCommentViewHolder extends ViewHolder<MComment> {

		/**
		 * 用户头像
		 */
		ImageView headView;

		/**
		 * 标签
		 */
		TextView labelView;

		/**
		 * 描述
		 */
		TextView desView;

		/**
		 * 礼物
		 */
		ImageView giftView;

		public LiveCommentViewHolder(ExpandAdapterListener adapter) {
			super(View.inflate(DeviceInfo.appContext, R.layout.item_live_comment, null));
			headView = (ImageView) findView(R.id.head);
			labelView = (TextView) findView(R.id.label);
			desView = (TextView) findView(R.id.des);
			giftView = (ImageView) findView(R.id.gift);
		}

		/**
		 * getUser() is dereferenced without a check, so every bound comment must have a user.
		 */
		@Override
		public void setModel(MComment comment) {
			super.setModel(comment);
			if (comment != null) {
				loadImage2(comment.getUser().getAvatar_50(), headView,
						R.drawable.pic_default_small);
				labelView.setText(AtUtils.buildSpannable(comment.getAt_info(),
						comment.getContent(), false));
				// Rows are recycled, so the description is cleared on every bind rather than left
				// from the earlier comment.
				desView.setText("");
				MEffect effect = comment.getEffect();
				giftView.setImageDrawable(null);
				// The gift image is set only for type 1 with an effect. For other rows giftView
				// stays cleared.
				if (comment.getType() == 1) {
					if (effect != null) {
						loadImage2(effect.getImg(), giftView,
								R.drawable.transparent);
					}
				}
			}
		}
	}
}
