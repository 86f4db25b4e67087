package com.ixronix.echo.ui.account;

import com.ixronix.echo.comm.EchoAccountActivity;
import com.garvobex.base.BasePane;

public class EchoResetPwdActivity extends EchoAccountActivity {

	@Override
	protected BasePane onCreatePane() {
		return new EchoResetPwdFragment();
	}

}
