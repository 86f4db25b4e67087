/*
 * Hosts EchoVoiceCoverSourceFragment in its own screen, calling ApiRequests.byDefaultType with the
 * current page before creating it. open starts it from a fragment for a result under the given
 * request code, and finishCoverActivity in the cover select fragment can close it through the
 * app's activity list.
 */
package com.ixronix.echo.ui2.record;

import android.content.Intent;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoVoiceCoverSourceActivity extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane() {
        ApiRequests.byDefaultType(currentPage());
        return new EchoVoiceCoverSourceFragment();
    }

    public static void open(LibFragment context, int requestCode) {
        context.startActivityForResult(new Intent(context.getActivity(),EchoVoiceCoverSourceActivity.class), requestCode);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
