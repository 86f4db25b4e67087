/*
 * Hosts EchoPayTopUpFragment as its pane over a transparent root background, and sets the
 * KEY_TOUCH_OUTSIDE_FINISH_ACTIVITY extra to true on its intent.
 */
package com.ixronix.echo.ui.vip.pay.topup;

import android.content.Intent;
import android.os.Bundle;

import com.chenenyu.router.annotation.Route;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.ui.EchoBaseActivity;

@Route("http://app-echo.com/pay-details")
public class EchoPayTopUpActivity extends EchoBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.root_container).
				setBackground(getResource().getDrawable(R.drawable.transparent));
		Intent intent;
		// When no intent is present, an empty one is installed first so the extra has somewhere to
		// go.
		if ((intent = getIntent()) == null) {
			setIntent(intent = new Intent());
		}
		intent.putExtra("KEY_TOUCH_OUTSIDE_FINISH_ACTIVITY", true);
	}

	@Override
    protected LibFragment onCreatePane() {
	    return new EchoPayTopUpFragment();
    }

}
