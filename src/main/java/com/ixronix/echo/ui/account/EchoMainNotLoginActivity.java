package com.ixronix.echo.ui.account;

import com.ixronix.echo.comm.EchoAccountActivity;
import com.garvobex.base.BasePane;

public class EchoMainNotLoginActivity extends EchoAccountActivity {

	@Override
	protected BasePane onCreatePane() {
		setCanSwipeFinish(false);
		return new EchoMainNotLoginFragment();
	}

}
