/*
 * A feed row telling that a followed channel has new recommendations. It shows fixed captions on
 * each side of the colored channel name, a formatted recommend time, and a three-item
 * SquareViewHolder underneath. The constructor finds the text views and appends the square holder
 * to the inflated root; setModel refills both on each bind.
 */
package com.ixronix.echo.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model2.feed.MFollowChannelRecommend;
import com.ixronix.echo.ui.adapter.holder.SquareViewHolder;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.SpanUtils;
import com.garvobex.utils.TimeUtils;

/**
 *
 * 关注频道的三个样本和"有新推荐"视图
 */
public class MThreeMusicHolder extends ViewHolder<MFollowChannelRecommend> {

	private final TextView nameView;

	private final TextView leftNameView;

	private final TextView rightNameView;

	private final TextView timeView;

    private final SquareViewHolder squareHolder;

	public MThreeMusicHolder(BaseFragment fragment) {
        super(View.inflate(fragment.getActivity(),R.layout.item_feed_label,null));
		nameView = (TextView) findView(R.id.name);
		// The name is capped at half the screen width, which is 540 px on a 1080 px screen.
		nameView.setMaxWidth(DeviceInfo.screenWidth / 2);
		leftNameView = (TextView) findView(R.id.name_left);
		rightNameView = (TextView) findView(R.id.name_right);
		timeView = (TextView) findView(R.id.time);

		setFragment(fragment);

        // The inflated root must be a ViewGroup for this cast. The square holder is added as its
        // last child and sized to the screen minus two spacings.
        ViewGroup itemGroup = (ViewGroup) itemView;
        int viewWidth = DeviceInfo.screenWidth - DeviceInfo.spacing * 2;
        squareHolder = new SquareViewHolder(3).setItemState(viewWidth);
        itemGroup.addView(squareHolder.getView2());
	}

	/**
	 * recommend and its channel are dereferenced without checks, so both must be non-null. The
	 * fragment is passed to the square holder again on every bind.
	 */
	@Override
	public void setModel(MFollowChannelRecommend recommend) {
		super.setModel(recommend);
        squareHolder.setItems(recommend.getSounds());
        squareHolder.setFragment(fragment);

		leftNameView.setText("关注频道");
		rightNameView.setText("有新推荐");
		nameView.setText(formatChannelName(recommend.getChannel()));
		timeView.setText(TimeUtils.formatTime(recommend.getCommend_time()));
	}

	/**
	 * The name and a fixed color string go to SpanUtils.colorText as a two-element array.
	 */
	private CharSequence formatChannelName(MChannel channel) {
		String[] content = { channel.getName(), "#00AE05" };
		return SpanUtils.colorText(content);
	}
}
