/*
 * Builds a list row that lists users in a horizontal RecyclerView. After the constructor inflates
 * and wires the views, bindAdapter attaches the adapter and registers the click handler. A tap
 * opens the user info screen for the tapped user when ToastUtils.isNetworkAvailable returns true.
 * Otherwise it starts the login activity directly through an intent.
 */
package com.ixronix.echo.ui2.live.tv.holder;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.ui2.live.tv.TvTabUsersAdapter;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ToastUtils;

public class TvTabUsersHolder extends ViewHolder {

    public TvTabUsersHolder(BaseFragment pane) {
        super(View.inflate(DeviceInfo.context, R.layout.tv_tab_users_layout, null));
        // The fragment is the host from which both branches of the click handler start their
        // screens.
        this.fragment = pane;
        initViews();
    }

    public RelativeLayout containerLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TvTabUsersAdapter adapter;

    public void initViews() {
        containerLayout = (RelativeLayout) itemView.findViewById(R.id.container);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.id_recyclerview_horizontal);

        layoutManager = new LinearLayoutManager(DeviceInfo.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void bindAdapter(final TvTabUsersAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TvTabUsersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (ToastUtils.isNetworkAvailable(DeviceInfo.context)) {
                    // The item at the tapped position is cast to MAccount, so the adapter's user
                    // list must hold MAccount entries or the tap throws ClassCastException.
                    EchoUserinfoActivity.open(fragment, (MAccount) adapter.getUsers().get(position));
                } else {
                    fragment.startActivity(new Intent(fragment.getActivity(), EchoLoginActivity.class));
                }
            }
        });
    }

}
