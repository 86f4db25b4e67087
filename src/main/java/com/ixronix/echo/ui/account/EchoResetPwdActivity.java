/*
 * Hosts EchoResetPwdFragment as its single pane within the account activity base.
 */
package com.ixronix.echo.ui.account;

import com.ixronix.echo.comm.EchoAccountActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoResetPwdActivity extends EchoAccountActivity {

	@Override
	protected BaseFragment onCreatePane() {
		return new EchoResetPwdFragment();
	}

}
