/*
 * Drives a player control bar for the current sound: play/pause, previous, next, mode and
 * play-list buttons, plus a time and progress seek area. The constructor binds the views,
 * registers with EventBus and binds MusicManager's current details. clear() must be called to
 * unregister and unbind. Button taps act on MusicManager and log a click type, and the mode button
 * cycles a global play-mode value shared through EchoUtils. Play-state events rebind the views
 * when a different sound starts.
 */
package com.ixronix.echo.ui2.play;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.widget.IconFontTextView;
import com.ixronix.android.utils.DrawableBuilder;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.manager.UnlikeManager;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.dialog.OfflineCopyrightDialog;
import com.ixronix.echo.utils.download.OfflineDownloader;
import com.garvobex.utils.SettingsUtils;

import de.greenrobot.event.EventBus;

import rx.functions.Action0;

public class PlayControlHolder extends BaseHolder<MVoiceDetails> {
	private View playButton;
	private View preButton;
	private View nextButton;
	private View modeButton;
	private View playListButton;

	private TextView startTimeView;
	private TextView endTimeView;
	private SeekBar progressBar;
	/**
	 * The sound bound last. onEventMainThread compares it by reference, and it stays null until
	 * data is bound.
	 */
	private MVoiceDetails voice;

	public static PlayControlHolder create(IContext context, View view) {
		return create(context, view, null);
	}

	/**
	 * A null view inflates the default layout. A null seek makes the constructor inflate its own
	 * seek area.
	 */
	public static PlayControlHolder create(IContext context, View view, View seek) {
		if (view == null) {
			view = View.inflate(context.getActivity(), R.layout.holder_play_control, null);
		}
		PlayControlHolder holder = new PlayControlHolder(context, view, seek);
		return holder;
	}

	private PlayControlHolder(IContext context, View root, View seek) {
		super(root);
		this.context = context;

		playButton = findView2(R.id.play_iv);
		preButton = findView2(R.id.iv_pre);
		nextButton = findView2(R.id.iv_next);
		modeButton = findView2(R.id.iv_mode);
		playListButton = findView2(R.id.iv_play_list);
		applyRipple(playButton, preButton, nextButton, modeButton, playListButton);

		if (seek == null) {
			// The inflated seek area is inserted at child index 1 of the root, so the root must be
			// a ViewGroup that already has at least one child.
			seek = inflateLayout(R.layout.layout_music_seek_control);
			((ViewGroup) itemView).addView(seek, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			bindViews(seek);
		}else {
			bindViews(seek);
		}

		playButton.setOnClickListener(this);
		preButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		modeButton.setOnClickListener(this);
		playListButton.setOnClickListener(this);

		// The registration lasts until clear() is called; until then the default bus keeps a
		// reference to this holder.
		EventBus.getDefault().register(this);

		refreshModeIcon();

		bindData(MusicManager.getInstance().getCurrentDetails());
	}

	private void applyRipple(View... views) {
		for (View view : views) {
			ViewUtils.setBackground(view, DrawableBuilder.get().shape(1).ripple(0x1f000000));
		}
	}

	@Override
	public void bindData(MVoiceDetails data) {
		super.bindData(data);

		voice = data;
		if (data == null) {
			return;
		}
		PlayHelper.bindDurationView(endTimeView, data);
		PlayHelper.bindSeekBar(progressBar, data);
		PlayHelper.bindTextView(startTimeView, data);
		if(playButton instanceof ImageView) {
			PlayHelper.bindImageView((ImageView) playButton,data, R.drawable.mp_play,R.drawable.mp_pause);
		}
		
		if(playButton instanceof IconFontTextView) {
			PlayHelper.bindIconTextView((IconFontTextView) playButton, data,R.string.echo_ic_bofang,R.string.echo_ic_zanting);
		}
	}

	public void resetTimeDisplay() {
		// Called from bindViews so that a newly bound seek area starts at zero until data is
		// bound.
		startTimeView.setText("00:00");
		endTimeView.setText("00:00");
		progressBar.setProgress(0);
		progressBar.setSecondaryProgress(0);
	}

	private void bindViews(View seek) {
		startTimeView = (TextView) seek.findViewById(R.id.tv_time_start);
		progressBar = (SeekBar) seek.findViewById(R.id.sb_music_progress);
		endTimeView = (TextView) seek.findViewById(R.id.tv_time_end);
		resetTimeDisplay();
	}

	private void updateDurationText() {
		endTimeView.setText(EchoUtils.formatDuration(voice.getDuration()));
	}

	private void refreshModeIcon() {
		updateModeIcon(EchoUtils.musicPlayStatus);
	}

	private void switchPlayMode() {
		// Cycles the shared mode 0, 1, 2 and back to 0, showing a toast for each new mode; any
		// other value is left unchanged. The click log carries the new mode and the current sound
		// id only while playing, otherwise 0.
		if (EchoUtils.musicPlayStatus == 0) {
			EchoUtils.setMusicPlayStatus(1);
			SettingsUtils.showToast(context.getActivity(), R.string.single_loop);
		} else if (EchoUtils.musicPlayStatus == 1) {
			EchoUtils.setMusicPlayStatus(2);
			SettingsUtils.showToast(context.getActivity(), R.string.profile_random_playing);
		} else if (EchoUtils.musicPlayStatus == 2) {
			EchoUtils.setMusicPlayStatus(0);
			SettingsUtils.showToast(context.getActivity(), R.string.list_loop);
		}
		updateModeIcon(EchoUtils.musicPlayStatus);

		MVoiceDetails voice = MusicManager.getInstance().getCurrentDetails();
		ApiRequests.logClick("1600", "" + EchoUtils.musicPlayStatus, MusicManager.isPlaying() && voice != null ? voice.getId() : 0);
	}

	@Override
	public void onClick(View v) {
		// Only taps that set typeKey are reported through ApiRequests.byType; play and play-list
		// taps are not reported.
		String typeKey = null;
		disableFor(v, 300);
		switch (v.getId()) {
			case R.id.iv_download:
				typeKey = "1102";
				break;
			case R.id.iv_mode:
				switchPlayMode();
				typeKey = "1106";
				break;
			case R.id.iv_next:
				MusicManager.getInstance().clearPlayList();
				typeKey = "1105";
				break;
			case R.id.play_iv:
				{
					MusicManager manager = MusicManager.getInstance();
					MVoiceDetails voice = manager.getCurrentDetails();
					boolean playing = manager.isPlaying();
					// Pausing marks a stop and playing marks a start for the current sound, each
					// only when a sound exists. playVoiceNow receives the current details cast to
					// SoundItem, which may be null.
					if (playing) {
						manager.pauseService();
						if (voice != null) {
							PlayMarkApi.markPlayStop(voice.id,1);
						}
					} else {
						manager.playVoiceNow((SoundItem) voice);
						if (voice != null) {
							PlayMarkApi.markPlayStart(voice.id,1);
						}
					}
					break;
				}
			case R.id.iv_pre:
				MusicManager.getInstance().removeCurrentVoice();
				typeKey = "1104";
				break;
			case R.id.iv_play_list:
				PlayListDialog.show(context.getSupportFragmentManager());
				break;
		}

		if (typeKey != null) {
			ApiRequests.byType(typeKey);
		}
	}

	private void download() {
		if (!UnlikeManager.getInstance().isDownloaded(voice)) {
			if (voice.getDownload_level() == 2) {// 版权问题等级为2的歌曲不能下载
				OfflineCopyrightDialog.showDialog(context);
			} else {
				MVoiceDetails music = new MVoiceDetails(voice);
				OfflineDownloader.getInstance().startDownload(context, music, null, new Action0() {
					@Override
					public void call() {
						
					}
				});
			}
		}
	}

	/**
	 * Only a start state rebinds, and only when MusicManager's current details are a different
	 * object from voice, so a repeated start of the same sound does not redo the binding.
	 */
	public void onEventMainThread(MEchoEventBusEntity entity) {
		MEchoEventBusEntity.EventBusType type = entity.getEventBusType();
		if (type == MEchoEventBusEntity.EventBusType.TYPE_PLAY_STATUS) {
			MusicManager.PlayState state = (MusicManager.PlayState) entity.get(R.string.play_state);
			switch (state) {
				case STATE_START:
					MusicManager player = MusicManager.getInstance();
					MVoiceDetails model = player.getCurrentDetails();
					if (voice != model) {
						bindData(model);
					}
					break;
				default:
					break;
			}
		} else if (type == MEchoEventBusEntity.EventBusType.TYPE_DOWNLOAD) {

		}
	}

	public SeekBar getSeekBar() {
		return progressBar;
	}

	@Override
	public void clear() {
		super.clear();
		context = null;
		EventBus.getDefault().unregister(this);
		PlayHelper.unbindViews(playButton, progressBar,startTimeView,endTimeView);
	}

	/**
	 * Maps modes 0, 1 and 2 to an icon for either an ImageView or an IconFontTextView; other
	 * values leave the icon unchanged.
	 */
	private void updateModeIcon(int mode) {
		switch (mode) {
			case 0:
				if(modeButton instanceof ImageView) {
					((ImageView)modeButton).setImageResource(R.drawable.mp_loop);
				}
				if(modeButton instanceof IconFontTextView) {
					((IconFontTextView) modeButton).setText(R.string.echo_ic_xunhuanbofang1);
				}
				
				break;
			case 1:
				if(modeButton instanceof ImageView) {
					((ImageView) modeButton).setImageResource(R.drawable.player_single);
				}
				if(modeButton instanceof IconFontTextView) {
					((IconFontTextView) modeButton).setText(R.string.echo_ic_danquxunhuan);
				}
				
				break;
			case 2:
				if(modeButton instanceof ImageView) {
					((ImageView) modeButton).setImageResource(R.drawable.mp_ramdom);
				}
				
				if(modeButton instanceof IconFontTextView) {
					((IconFontTextView) modeButton).setText(R.string.echo_ic_suijibofang);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * When the play button is not an ImageView, the play, previous, next and mode buttons are all
	 * cast to IconFontTextView and recolored. With an ImageView play button nothing changes.
	 */
	public void setIconColor(int color) {
		if(playButton instanceof ImageView){
		}else {
			((IconFontTextView) playButton).setTextColor(color);
			((IconFontTextView) preButton).setTextColor(color);
			((IconFontTextView) nextButton).setTextColor(color);
			((IconFontTextView) modeButton).setTextColor(color);
		}
	}
}
