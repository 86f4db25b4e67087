/*
 * Activity that hosts an EchoFamousTypeFragment as its pane.
 */
package com.ixronix.echo.ui2.famous;

import android.app.Activity;
import android.content.Intent;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

public class FamousPersonTypeActivity extends EchoBaseActivity {

    @Override
    protected LibFragment onCreatePane() {
        EchoFamousTypeFragment fragment = new EchoFamousTypeFragment();
        return fragment;
    }

    /**
     * Builds the intent from the IContext's activity and starts it from that same activity.
     */
    public static void open(IContext icontext) {
        Intent intent = new Intent(icontext.getActivity(), FamousPersonTypeActivity.class);
        Activity activity = icontext.getActivity();
        activity.startActivity(intent);
    }
}
