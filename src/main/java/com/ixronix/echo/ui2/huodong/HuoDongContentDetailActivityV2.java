/*
 * Same launcher as the first content detail screen, but it hosts ContentDetailFragmentV2 and uses
 * the same "id" and "EXTRA_DATA" keys.
 */
package com.ixronix.echo.ui2.huodong;

import android.os.Bundle;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class HuoDongContentDetailActivityV2 extends EchoBaseActivity{

	@Override
	protected BaseFragment onCreatePane() {
		return new ContentDetailFragmentV2();
	}
	public static void open(IContext context, String id) {
		open(context, id, null);
	}
	public static void open(IContext context, String id, MEvent event) {
		Bundle b = new Bundle();
		b.putString("id", id);
		// A null event is left out, so the fragment gets only the id.
		if (event != null) {
			b.putSerializable("EXTRA_DATA", event);
		}
		showActivity(context, HuoDongContentDetailActivityV2.class, b);
	}
}
