/*
 * Hosts EchoSearchMusicFragment as its only pane; onCreate just defers to the base activity.
 */
package com.ixronix.echo.ui.index;

import android.os.Bundle;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

/**
 * 推荐音乐
 */
public class EchoSearchMusicActivity extends EchoBaseActivity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
	}

	@Override
	protected BaseFragment onCreatePane() {
		return new EchoSearchMusicFragment();
	}
}
