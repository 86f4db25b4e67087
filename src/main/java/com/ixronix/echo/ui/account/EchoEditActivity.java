/*
 * Hosts EchoEditFragment as its single pane for editing the account intro.
 */
package com.ixronix.echo.ui.account;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoEditActivity extends EchoBaseActivity {

	@Override
	protected BaseFragment onCreatePane() {
		return new EchoEditFragment();
	}

}
