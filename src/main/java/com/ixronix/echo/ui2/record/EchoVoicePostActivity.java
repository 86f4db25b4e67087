/*
 * Hosts EchoVoicePostFragment with swipe-to-finish disabled and offers launchers that start it
 * from a fragment or a Context.
 */
package com.ixronix.echo.ui2.record;

import android.content.Context;

import com.garvobex.framwork.BaseFragment;

public class EchoVoicePostActivity extends AddEchoActivity {

	@Override
	protected BaseFragment onCreatePane() {
		setCanSwipeFinish(false);
		return new EchoVoicePostFragment();
	}

	public static void launchWithPane(BaseFragment pane) {
		showActivity(pane, EchoVoicePostActivity.class, null);
	}

	public static void launchWithContext(Context context) {
		showActivity(context, EchoVoicePostActivity.class, null);
	}

}
