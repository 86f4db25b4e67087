/*
 * Opens an EchoTvResendFragment as the activity's single pane; subclasses can override
 * createResendFragment to supply another fragment.
 */
package com.ixronix.echo.ui2.interaction;

import android.support.v4.app.Fragment;

import com.ixronix.echo.ui.BasePaneActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoTvResendActivity extends BasePaneActivity {
	@Override
	protected Fragment onCreatePane() {
		return createResendFragment();
	}

	protected BaseFragment createResendFragment() {
		return new EchoTvResendFragment();
	}
}
