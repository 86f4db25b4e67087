/*
 * Hosts EchoLiveDetailsFragment. open puts the MMv under the same live key and starts the activity
 * from the given fragment, and it does nothing when either is null.
 */
package com.ixronix.echo.ui2.live;

import android.content.Intent;

import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoMLiveDetailsActivity extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane() {
        return new EchoLiveDetailsFragment();
    }

    public static void open(BaseFragment pane, MMv MLive) {
        if (pane != null && MLive != null) {
            Intent intent = new Intent(pane.getActivity(), EchoMLiveDetailsActivity.class);
            intent.putExtra("COM.IXRONIX.ECHO.KEY_LIVE", MLive);
            pane.startActivity(intent);
        }

    }
}
