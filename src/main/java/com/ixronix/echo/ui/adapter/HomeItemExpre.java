/*
 * Binds a home-list item shown in the expression layout. The cover is sized to a square half the
 * screen wide, share and action taps go to the base holder's onClick, and the play button toggles
 * playback through PlayManager.
 */
package com.ixronix.echo.ui.adapter;

import android.view.View;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.music.PlayManager;
import com.garvobex.base.DeviceInfo;
import com.garvobex.widget.RoundAngleImageView;
import com.garvobex.widget.BaseListAdapter;

public class HomeItemExpre extends HomeBaseItem {
	RoundAngleImageView shareWeixinView;

	public HomeItemExpre(View convertView, BaseListAdapter f, int type) {
		super(convertView, f);
		shareWeixinView = (RoundAngleImageView) convertView
				.findViewById(R.id.item_home_music_shareweixin);
		this.viewType=type;

		// For example, a 1080-pixel-wide screen gives a 540×540 cover, and the cover's parent is
		// 540 high.
		int width = DeviceInfo.screenWidth / 2;
		coverView.getLayoutParams().width = width;
		coverView.getLayoutParams().height = width;
		((View) coverView.getParent()).getLayoutParams().height = width;

		shareWeixinView.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		playButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If this item is already the current source, a tap pauses it while it plays and
				// otherwise resumes with playDefault. Any other item is prepared, the play list is
				// cleared, and the item is played on its own.
				if (PlayManager.isCurrentSource(details.source)) {
					if (PlayManager.isInstanceCreated()
							&& PlayManager.getInstance().isPlaying()) {

						PlayManager.getInstance().pauseService();
						playButton.setSelected(false);
						playButton.setVisibility(View.VISIBLE);
					} else {
						PlayManager.playDefault();
					}
				} else {
					prepareForPlay();
					PlayManager.getInstance().clearPlayList();
					PlayManager.playDetails(details);
				}

			}
		});
	}

	@Override
	public void recycle() {
		// The share and action fields are null after this, so the holder should not be bound
		// again.
		shareWeixinView.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		shareWeixinView.setOnClickListener(this);
		shareWeixinView = null;
		actionButton = null;
		shareWeixinView = null;
		super.recycle();
	}

	@Override
	public void setModel(MVoiceDetails details) {
		super.setModel(details);
	}

	@Override
	public void pausePlayback() {
		super.pausePlayback();
	}
    @Override
    public void stopPlayback() {
        super.stopPlayback();
    }
}
