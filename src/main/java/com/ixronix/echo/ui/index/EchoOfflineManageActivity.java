/*
 * Hosts the offline-management screen. The base activity asks onCreatePane for its content
 * fragment, and open starts the activity from any context. Every resume re-checks the
 * expired-membership condition and may show a dialog. Back presses go to the pane first when it is
 * an OfflineFragment.
 */
package com.ixronix.echo.ui.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui2.play.OfflineFragment;
import com.ixronix.echo.ui2.play.PlayMusicAdapter;

public class EchoOfflineManageActivity extends EchoBaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected LibFragment onCreatePane() {
		return new EchoOfflineManageFragment();
	}

	public static void open(final Context context) {
		Intent intent = new Intent(context, EchoOfflineManageActivity.class);
		context.startActivity(intent);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only on creation, so the dialog can show again each time
        // the user comes back to this screen.
        if (MSystem.openVipExpire()){
            PlayMusicAdapter.showVipDialog(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The pane gets the first chance at the back press; only when it is not an
        // OfflineFragment, or its onBackPressed returns false, does the press go on to
        // super.onBackPressed.
        if (mFragment!=null
                &&mFragment instanceof OfflineFragment
                &&((OfflineFragment)mFragment).onBackPressed()){
            return;
        }
        super.onBackPressed();
    }
}
