/*
 * Channel list adapter that defers full refreshes while the RecyclerView is laying out.
 */
package com.ixronix.echo.ui.channel;

import android.support.v7.widget.RecyclerView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;

public class EchoChannelAdapter extends BaseRVAdapter {

    public EchoChannelAdapter(IContext context) {
        super(context);
    }


    @Override
    public void notifyDataSetChangedInRunnable() {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.postDelayed(() -> {
                notifyDataSetChangedInRunnable();
            }, 100);
        } else {
            notifyItemRangeChanged(1, getData().size() - 1);
        }
    }
}
