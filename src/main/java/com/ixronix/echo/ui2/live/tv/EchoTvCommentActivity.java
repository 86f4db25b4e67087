/*
 * Activity whose single pane is a new EchoTvCommentFragment; onCreate adds nothing beyond the base
 * activity's own setup.
 */
package com.ixronix.echo.ui2.live.tv;

import android.os.Bundle;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoTvCommentActivity extends EchoBaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected BaseFragment onCreatePane() {
		return new EchoTvCommentFragment();
	}

}
