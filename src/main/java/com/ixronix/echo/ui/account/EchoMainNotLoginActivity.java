/*
 * Hosts EchoMainNotLoginFragment as the logged-out main screen, with swipe-to-finish turned off.
 */
package com.ixronix.echo.ui.account;

import com.ixronix.echo.comm.EchoAccountActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoMainNotLoginActivity extends EchoAccountActivity {

	@Override
	protected BaseFragment onCreatePane() {
		setCanSwipeFinish(false);
		return new EchoMainNotLoginFragment();
	}

}
