/*
 * Hosts EchoVoiceCoverSelectFragment as its single pane. A static launcher opens this activity for
 * a result from a fragment and passes the source type as the "tag_id" extra.
 */
package com.ixronix.echo.ui2.record;

import android.content.Intent;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoVoiceCoverSelectActivity extends EchoBaseActivity {
    private static final int REQUEST_CODE = 85;
    @Override
    protected BaseFragment onCreatePane() {
        ApiRequests.byDefaultType(currentPage());
        return new EchoVoiceCoverSelectFragment();
    }

    public static void start(LibFragment from, EchoUtils.SourceType typeId) {
        Intent it = new Intent(from.getActivity(), EchoVoiceCoverSelectActivity.class);
        it.putExtra("tag_id", typeId);
        // The result is delivered to the calling fragment's onActivityResult with REQUEST_CODE.
        from.startActivityForResult(it, REQUEST_CODE);
    }
}
