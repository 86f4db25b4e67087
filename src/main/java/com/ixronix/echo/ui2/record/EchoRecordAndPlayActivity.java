/*
 * Hosts EchoRecordAndPlayFragment.
 */
package com.ixronix.echo.ui2.record;

import android.content.Intent;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

/**
 * 录音边听的activity
 */
public class EchoRecordAndPlayActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoRecordAndPlayFragment();
    }

    /**
     * Starts the activity from the fragment with filterType as the request code, so the result
     * goes back to that fragment's onActivityResult with the same code.
     */
    public static void open(LibFragment from, int filterType) {
        Intent intent = new Intent(from.getActivity(), EchoRecordAndPlayActivity.class);
        from.startActivityForResult(intent, filterType);
    }
}
