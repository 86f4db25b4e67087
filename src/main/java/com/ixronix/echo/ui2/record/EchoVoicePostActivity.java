package com.ixronix.echo.ui2.record;

import android.content.Context;

import com.garvobex.base.BasePane;

public class EchoVoicePostActivity extends AddEchoActivity {

	@Override
	protected BasePane onCreatePane() {
		// Swipe to finish is turned off so a swipe cannot close the post screen.
		setCanSwipeFinish(false);
		return new EchoVoicePostFragment();
	}

	public static void launchWithPane(BasePane pane) {
		showActivity(pane, EchoVoicePostActivity.class, null);
	}

	public static void launchWithContext(Context context) {
		showActivity(context, EchoVoicePostActivity.class, null);
	}

}
