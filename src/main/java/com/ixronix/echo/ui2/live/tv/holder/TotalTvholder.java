/*
 * Hosts a horizontal RecyclerView of TvShowModel items inside a list row and routes taps on them.
 * initViews attaches a horizontal LinearLayoutManager. bindAdapter then attaches the adapter and a
 * click listener that checks login, validates the tapped item and either opens
 * EchoTvAcitiveActivity with the show id, shows a toast, or opens login. setAdapter only records
 * the adapter and does not attach it.
 */
package com.ixronix.echo.ui2.live.tv.holder;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.tv.TvShowModel;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.ui2.live.tv.EchoTvAcitiveActivity;
import com.ixronix.echo.ui2.live.tv.TotalTvAdapter;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ToastUtils;
import com.ixronix.echo.utils.AccountManager;

import java.util.ArrayList;

public class TotalTvholder extends ViewHolder {

    public RelativeLayout containerLayout;

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private TotalTvAdapter adapter;

    private ArrayList<TvShowModel> tvList;

    /**
     * The fragment must be non-null: the click listener uses it to start activities and to get the
     * host activity.
     */
    public TotalTvholder(BaseFragment pane) {
        super(View.inflate(DeviceInfo.appContext, R.layout.total_tv_program_layout, null));
        this.fragment = pane;
        initViews();
    }

    public void initViews() {
        containerLayout = (RelativeLayout) itemView.findViewById(R.id.container);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.id_recyclerview_horizontal);
        //设置布局管理器
        layoutManager = new LinearLayoutManager(DeviceInfo.appContext);
        // Horizontal orientation makes the nested list scroll sideways inside the vertical parent
        // list.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Must be called for the list to show anything, since only this method attaches the adapter to
     * the RecyclerView.
     */
    public void bindAdapter(final TotalTvAdapter adapter1) {
        adapter = adapter1;
        recyclerView.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new TotalTvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Users who are not logged in are sent to EchoLoginActivity and never reach the
                // item checks.
                if (AccountManager.isLoggedIn(DeviceInfo.appContext)) {
                    // Opens the show only when the models list exists, the position is in range,
                    // the item and its id are non-null, and its timing status is not "3"; for
                    // example, position 5 in a list of 5 fails the size check.
                    if (adapter1.getModels() != null && adapter1.getModels().size() > position && adapter1.getModels().get(position) != null && adapter1.getModels().get(position).getId() != null && !"3".equals(adapter1.getModels().get(position).getTiming_status())) {
                        Intent intent = new Intent(fragment.getActivity(), EchoTvAcitiveActivity.class);
                        intent.putExtra("tv_id", adapter1.getModels().get(position).getId());
                        fragment.startActivity(intent);
                    } else {
                        ToastUtils.showToast(DeviceInfo.appContext, "节目尚未开始");
                    }
                } else {
                    EchoLoginActivity.open(fragment.getActivity());
                }
            }
        });
    }

    /**
     * Records the adapter only; the RecyclerView keeps whatever adapter bindAdapter attached.
     */
    public void setAdapter(TotalTvAdapter adapter) {
        this.adapter = adapter;
    }
}
