/*
 * Binds a list of MVoiceDetails to rows with a name, cover image, play toggle and two seek bars.
 * Each new row holder registers its widgets with PlayHelper. Tapping the play toggle starts,
 * pauses or replays the item through PlayManager. Tapping the row opens EchoPublishRecordActivity
 * with the chosen music and the channel set by setChannel.
 */
package com.ixronix.echo.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.music.PlayManager;
import com.ixronix.echo.music.PlayViewData;
import com.ixronix.echo.ui.record.EchoPublishRecordActivity;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchMusicAdapter extends EchoBaseAdapter<MVoiceDetails> {
	private MChannel channel;

	public SearchMusicAdapter(BaseFragment pane) {
		super(pane);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A holder is made only for a newly inflated row and is kept in viewHolders; recycled rows
		// reuse the holder stored in their tag.
		if (view == null) {
			view = inflate(R.layout.item_local_music, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
			viewHolders.add(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.headImage.setVisibility(View.VISIBLE);
		final MVoiceDetails model = (MVoiceDetails) getData().get(index);
		holder.nameText.setText(model.name);
        loadImage(model.getPic(), holder.headImage, R.drawable.pic_default_small);

		// For the source PlayManager reports as current, only the toggle is checked; the time text
		// and seek bars are not reset here. Every other row shows the artist and has both bars
		// cleared to 0 of 100.
		if (PlayManager.isCurrentSource(model.source)) {
			holder.playButton.setChecked(true);
		} else {
			holder.timeText.setText(model.artist);
			holder.playButton.setChecked(false);
			holder.playSeekBar.setMax(100);
			holder.playSeekBar.setProgress(0);
			holder.downloadSeekBar.setMax(100);
			holder.downloadSeekBar.setProgress(0);
		}
		// The model is stored on the button so the click handler reads it from the view tag.
		holder.playButton.setTag(model);
		holder.playData.source = model.source;
		holder.playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MVoiceDetails model = (MVoiceDetails) view.getTag();
				// Same source: if playing and finished, replay; otherwise toggle play or pause. A
				// different source starts playing the tapped model.
				if (PlayManager.isCurrentSource(model.source)) {
					if (PlayManager.isPlaying()) {
						PlayManager.getInstance();
						if (PlayManager.isFinished()) {
							PlayManager.getInstance();
							PlayManager.replay();
							return;
						}
					}
					PlayManager.playOrPause();
				} else {
					PlayManager.play(model);
				}
			}
		});
		// The row index is stored under a resource id used as the tag key, which keeps it separate
		// from the holder in the plain tag.
		view.setTag(R.string.app_name, index);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int index = (Integer) view.getTag(R.string.app_name);
				// The bounds check skips clicks whose stored index no longer fits the current
				// data, e.g. after the list has shrunk.
				if (index >= 0 && index < getData().size()) {
					MVoiceDetails cheap = getData().get(index);
					Intent intent = new Intent(context,
							EchoPublishRecordActivity.class);
					intent.putExtra("KEY_CHANNEL",
							channel);
					intent.putExtra("KEY_MUSIC_INFO",
							cheap);
					// The record screen receives the channel (null if setChannel was never
					// called), the chosen music and the SEARCH record type.
					intent.putExtra("tag_id", EchoCommon.RECORD_TYPE.SEARCH);
					context.startActivity(intent);
				}
			}
		});
		return view;
	}

	public void setChannel(MChannel channel) {
		this.channel = channel;
	}

	/**
	 * Holds one entry per inflated row and is never cleared in this class.
	 */
	public List<ViewHolder> viewHolders = new ArrayList<ViewHolder>();

	public static class ViewHolder {
		public ImageView headImage;
		TextView nameText;

		TextView timeText;
		SeekBar playSeekBar;
		SeekBar downloadSeekBar;
		CheckBox playButton;
		public PlayViewData playData;

		/**
		 * Looks up the row widgets, bundles them into a PlayViewData and registers it with
		 * PlayHelper, once per holder.
		 */
		public ViewHolder(View view) {
			headImage = (ImageView) view.findViewById(R.id.head);
			nameText = (TextView) view.findViewById(R.id.name);
			timeText = (TextView) view.findViewById(R.id.time);
			playSeekBar = (SeekBar) view.findViewById(R.id.seekbar);
			downloadSeekBar = (SeekBar) view.findViewById(R.id.downloadseekbar);
			playButton = (CheckBox) view.findViewById(R.id.play_btn);
			playData = new PlayViewData();
			playData.downloadSeekBar = downloadSeekBar;
			playData.playSeekBar = playSeekBar;
			playData.timeText = timeText;
			playData.playButton = playButton;
			PlayHelper.register(playData);
		}
	}

}
