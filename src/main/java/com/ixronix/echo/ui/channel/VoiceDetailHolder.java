/*
 * Shows one MVoiceDetails as a row with a cover, a name and a like count. Taps go to the inherited
 * itemClickListener, and each non-null bind reports the item to VoiceStatsReporter.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.history.PlayHistoryChecker;
import com.ixronix.echo.ui.adapter.holder.VoiceDetailsHolder2;
import com.ixronix.echo.utils.VoiceStatsReporter;

public class VoiceDetailHolder extends VoiceDetailsHolder2 {

	private TextView nameText;
	private ImageView coverImage;
	private TextView playCountText;

	public VoiceDetailHolder(View itemView, int clickMode) {
		super(itemView, clickMode);
		layoutItem(ViewUtils.getWidth());

		nameText = (TextView) itemView.findViewById(R.id.name);
		coverImage = (ImageView) itemView.findViewById(R.id.iv1);
		playCountText = (TextView) itemView.findViewById(R.id.play_count_tv);

		itemView.setOnClickListener(itemClickListener);
	}

	@Override
	public void onBindDetails(MVoiceDetails bean) {
		super.onBindDetails(bean);
		bindData(bean);
		// The super call and bindData receive the bean first, even when it is null; a null bean
		// then hides the whole row.
		if (bean == null) {
			itemView.setVisibility(View.GONE);
			return;
		} else {
			itemView.setVisibility(View.VISIBLE);
		}

		VoiceStatsReporter.addEntry(bean);

		ImageLoadUtils.loadImage(bean.getPic_200(), coverImage, R.drawable.image_loading_default);
		nameText.setText(bean.name);
		if (playCountText != null) {
			// playCountText is null when the layout lacks that id, because findViewById returns
			// null for a missing view.
			playCountText.setText("" + bean.getLike_count());
		}
		setBadgeVisible(PlayHistoryChecker.isPlayed(bean));
	}

	/**
	 * Empty, so the played state passed from onBindDetails changes nothing on screen.
	 */
	@Override
	protected void setBadgeVisible(boolean isBadgeVisible) {
	}
}
