/*
 * Hosts ChannelUgcMoreFragment as its single pane. open starts it from any IContext and passes the
 * sort key under "detail_ugc_type", the same key as the fragment's DETAIL_UGC_TYPE.
 */
package com.ixronix.echo.ui.channel;

import android.content.Intent;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

public class ChannelUgcMoreActivity extends EchoBaseActivity {

    @Override
    protected LibFragment onCreatePane() {
        return new ChannelUgcMoreFragment();
    }

    public static void open(IContext context,String ugcType) {
        Intent intent = new Intent(context.getActivity(), ChannelUgcMoreActivity.class);
        intent.putExtra("detail_ugc_type", ugcType);
        context.getActivity().startActivity(intent);
    }
}
