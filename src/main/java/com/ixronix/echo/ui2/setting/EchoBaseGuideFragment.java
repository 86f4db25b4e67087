/*
 * Base guide fragment that owns one looping MediaPlayer built from a resource id and reads its
 * page index from the fragment arguments. setResId must run before preparePlayer, which creates
 * the player muted. startPlayer and setVolume do nothing until a player exists. updateVolume
 * compares this page's index with a target index to mute the player or play it at half volume, and
 * onDestroy releases the player.
 */
package com.ixronix.echo.ui2.setting;

import android.media.MediaPlayer;
import android.view.LayoutInflater;

import com.ixronix.echo.ui.EchoBaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.LogUtils;

public class EchoBaseGuideFragment extends EchoBaseFragment {
	protected static final String POSITION_KEY = "KEY_POSITION";
	protected MediaPlayer player;
	private int resId;
	private boolean muted;

	public void setResId(int resId) {
		this.resId = resId;
	}

	@Override
	protected void createView(LayoutInflater inflater) {
		super.createView(inflater);
	}

	public void onPlayReady() {

	}

	/**
	 * Creates the player from whatever id setResId stored, so setResId must be called first. Only
	 * IllegalStateException is caught here.
	 */
	protected void preparePlayer() {
		try {
			player = MediaPlayer.create(DeviceInfo.context, getResId());
			player.setLooping(true);
			setVolume(0.0f);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * For example, page 2 with target 1 is muted (2 > 1), while page 1 with target 1 plays at 0.5.
	 */
	protected void updateVolume(int to) {
		if (getPosition() > to) {
			setVolume(0.0f);
		}else {
			setVolume(0.5f);
		}
	}

	protected void startPlayer() {
		if (player != null)
			player.start();
	}

	public int getPosition() {
		// Bundle.getInt returns 0 when the key is absent.
		return getArguments().getInt(POSITION_KEY);
	}

	/**
	 * Returns 0 when no player exists or the query throws.
	 */
	public int getCurrentPosition() {
		int duration = 0;
		try {
			if (player != null) duration = player.getCurrentPosition();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return duration;
	}

	public int getResId() {
		return resId;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (player != null) {
				player.release();
			}
		}catch (Exception e){
		}
	}

	public boolean hasPlayer() {
		return player != null;
	}

	public MediaPlayer getPlayer() {
		return player;
	}

	public void onGuideHide(){

	}

	/**
	 * Dereferences player directly, so call it only after preparePlayer has created one.
	 */
	public void logPlayerState(){
		LogUtils.debug(getClass().getSimpleName() + " ---- " + player.getCurrentPosition() + " d=" + player.getDuration() + " v");
	}

	public void setVolume(float value){
		if (player != null) {
			LogUtils.debug(tag + " left:" + value + "   right:" + value);
			player.setVolume(value, value);
		}
	}
}
