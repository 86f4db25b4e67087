/*
 * Hosts EchoRecordFragment in a screen marked deprecated. open starts it with the caller's int
 * stored under KEY_FROM_WHELE, and does nothing for a null context.
 */
package com.ixronix.echo.ui2.record;

import android.content.Context;
import android.content.Intent;

import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

@Deprecated
public class EchoRecordActivity extends EchoBaseActivity {
	public static final String KEY_FROM_WHELE="KEY_FROM_WHELE";
	public static final int TYPE_PUBLISH_SOUND=0;
	public static final int TYPE_PUBLISH_HUODONG=1;
	public static final int TYPE_PUBLISH_EXPRESSION=2;

	@Override
	protected BaseFragment onCreatePane() {
        // Called before the fragment is created, so the setting is in place for the whole screen.
        setCanSwipeFinish(false);
        ApiRequests.byDefaultType(currentPage());
        return new EchoRecordFragment();
	}

    public static void open(Context context,int from) {
		if (context != null) {
			Intent intent = new Intent(context,EchoRecordActivity.class);
			// Any int is stored as given. Nothing here limits it to the TYPE_PUBLISH constants.
			intent.putExtra(KEY_FROM_WHELE,from);
			context.startActivity(intent);
		}
    }

}
