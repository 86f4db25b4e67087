/*
 * Hosts EchoChannelTypeFragment as this activity's single pane.
 */
package com.ixronix.echo.ui.channel;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoChannelTypeActivity extends EchoBaseActivity {

	
	@Override
	protected BaseFragment onCreatePane() {
		return new EchoChannelTypeFragment();
	}
}
