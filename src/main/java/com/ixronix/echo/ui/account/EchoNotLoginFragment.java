/*
 * Shows the static not-logged-in layout with no views bound and no listeners added.
 */
package com.ixronix.echo.ui.account;

import android.view.LayoutInflater;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.EchoBaseFragment;

public class EchoNotLoginFragment extends EchoBaseFragment {

	@Override
	protected void createView(LayoutInflater inflater) {
		super.createView(inflater);
		mContentView = inflate(R.layout.notlogin, null);
	}

}
