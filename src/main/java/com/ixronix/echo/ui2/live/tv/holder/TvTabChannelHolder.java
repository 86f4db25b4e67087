/*
 * Builds a list row that shows channels in a horizontal RecyclerView and turns a tap on a channel
 * into navigation. The constructor inflates and wires the views. bindAdapter must run before
 * anything appears, since it attaches the adapter and registers the click handler. A tap sends the
 * tapped channel to the channel details screen, or opens the login screen when
 * ToastUtils.isNetworkAvailable returns false.
 */
package com.ixronix.echo.ui2.live.tv.holder;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.ui2.live.tv.TvTabChannelAdapter;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ToastUtils;

import java.io.Serializable;

public class TvTabChannelHolder extends ViewHolder {

    public TvTabChannelHolder(BaseFragment pane) {
        super(View.inflate(DeviceInfo.context, R.layout.tv_tab_channel_layout, null));
        // The fragment is kept so the click handler can reach its activity and start screens from
        // it.
        this.fragment = pane;
        initViews();
    }

    public RelativeLayout containerLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TvTabChannelAdapter adapter;

    public void initViews() {
        containerLayout = (RelativeLayout) itemView.findViewById(R.id.container);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.id_recyclerview_horizontal);

        layoutManager = new LinearLayoutManager(DeviceInfo.context);
        // Horizontal orientation makes the channels scroll sideways within the single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void bindAdapter(final TvTabChannelAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TvTabChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (ToastUtils.isNetworkAvailable(DeviceInfo.context)) {
                    Intent intent = new Intent(fragment.getActivity(), EchoChannelDetailsActivity.class);
                    // The channel is read from the adapter's list by position at tap time and must
                    // be Serializable to travel in the intent under this key.
                    intent.putExtra("INTENT_DATA_CHANNE", (Serializable) adapter.getChannels().get(position));
                    fragment.startActivity(intent);
                } else {
                    EchoLoginActivity.open(fragment.getActivity());
                }
            }
        });
    }
}
