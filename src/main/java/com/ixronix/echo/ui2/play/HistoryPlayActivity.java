/*
 * Opens the playback-history screen from any given context; onCreate lets the base activity set up
 * first, then inflates activity_history_play.
 */
package com.ixronix.echo.ui2.play;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.EchoSingleActivity;

public class HistoryPlayActivity extends EchoSingleActivity {


	public static void open(Context ctx) {
		ctx.startActivity(new Intent(ctx, HistoryPlayActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_play);

	}

}
