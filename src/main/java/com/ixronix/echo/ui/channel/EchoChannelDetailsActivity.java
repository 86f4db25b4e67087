/*
 * Shows a channel's details and keeps at most one such screen alive, finishing any other
 * EchoChannelDetailsActivity in APPConfig's activity list when a new one is created. The open
 * overloads put the channel under INTENT_DATA_CHANNE, with channel "52" gated behind
 * EchoUtils.isAdult. A boolean KEY_CHANNEL_ACTIVE extra switches the pane to EventDetailFragment,
 * and a new intent refreshes the details fragment in place.
 */
package com.ixronix.echo.ui.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui2.dialog.NotAllow17Dialog;
import com.garvobex.framwork.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public class EchoChannelDetailsActivity extends EchoBaseActivity {

	public static final String INTENT_DATA_CHANNE       = "INTENT_DATA_CHANNE";

	public static final String INTENT_DATA_ACTIVE_BANNER = "INTENT_DATA_ACTIVE_BANNER";

	public static final String INTENT_DATA_SHARE         = "INTENT_DATA_SHARE";

	/**
	 * Stays null when the event pane is chosen, so onNewIntent then does nothing.
	 */
	private EchoChannelDetailsFragment mEchoChannelDetailsFragment;

	@Override
	protected BaseFragment onCreatePane() {
		// An activity row (KEY_CHANNEL_ACTIVE, activity_id) opens the built event page for that id:
		// its own page, EchoChannelActiveFragment, is left out (it needs missing classes).
		if (getIntent().getBooleanExtra("KEY_CHANNEL_ACTIVE", false)) {
			BaseFragment event = new com.ixronix.echo.ui2.huodong.EventDetailFragment();
			Bundle b = new Bundle();
			b.putString("id", getIntent().getStringExtra("activity_id"));
			event.setArguments(b);
			return event;
		}
		mEchoChannelDetailsFragment = new EchoChannelDetailsFragment();
		return mEchoChannelDetailsFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		List<WeakReference<Activity>> list = APPConfig.getActivityList();
		final int size = list.size();
		// Every other live instance is finished, leaving this one as the only details screen.
		for (int i = 0; i < size; i++) {
			WeakReference<Activity> w = list.get(i);
			Activity a = w.get();
			if (a instanceof EchoChannelDetailsActivity) {
				if (a != this) {
					a.finish();
				}
			}
		}
	}

	public static void open(IContext context,MChannel data){
		// A null context does nothing rather than failing.
		if (context==null) return;
		open(context.getActivity(),data);
	}

	public static void open(@NonNull FragmentActivity context, MChannel data) {
		// For channel id "52", when EchoUtils.isAdult() is false, NotAllow17Dialog is shown
		// instead of the screen.
		if ("52".equals(data.getId()) && !EchoUtils.isAdult()){
			NotAllow17Dialog.showWith(context.getSupportFragmentManager(),data);
			return;
		}
		openDirectly(context,data);
	}

	/**
	 * Skips the age check in open, and works from any Context.
	 */
	public static void openDirectly(Context context,MChannel data) {
		Intent intent = new Intent(context, EchoChannelDetailsActivity.class);
		intent.putExtra(INTENT_DATA_CHANNE, data);

		context.startActivity(intent);
	}

	/**
	 * Carries no channel extra; FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
	 * instance in the task.
	 */
	public static void open(Context context) {
		Intent intent = new Intent(context, EchoChannelDetailsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logs.d("EchoChannelDetailsActivity", "onNewIntent");
		if (mEchoChannelDetailsFragment != null && !mEchoChannelDetailsFragment.isDetached()) {
			// setIntent comes before refreshDate so getIntent() returns the new intent during the
			// refresh.
			setIntent(intent);
			mEchoChannelDetailsFragment.refreshDate();
		}
	}

	@Override
	public boolean isTranslucentStatus() {
		return true;
	}
}
