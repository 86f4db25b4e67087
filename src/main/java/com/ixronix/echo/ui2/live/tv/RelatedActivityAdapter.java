/*
 * Adapter for a list of related activities. A label shows only on the first row, and a tap opens
 * that activity's channel details, or the login screen when no user is logged in.
 */
package com.ixronix.echo.ui2.live.tv;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.data.model2.channel.MEchoActivity;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.ui2.live.tv.holder.RelatedActivityItemHolder;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.ixronix.echo.utils.AccountManager;

/**
 * 相关活动
 * 
 * 
 */
public class RelatedActivityAdapter extends EchoBaseAdapter<MEchoActivity> {

    public RelatedActivityAdapter(BaseFragment f) {
        super(f);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        RelatedActivityItemHolder holder;
        // A new row creates a holder whose itemView becomes the row and records it in viewHolders;
        // a recycled row gets its holder from the view's tag.
        if (view == null) {
            holder = new RelatedActivityItemHolder(this);
            view = holder.itemView;
            viewHolders.add(holder);
        } else {
            holder = (RelatedActivityItemHolder)view.getTag();
        }

        holder.setModel(items.get(position));

        // Recycled views must hide the label explicitly, or a view reused from row 0 would keep
        // showing it.
        if (position == 0) {
            holder.showLabel();
        } else {
            holder.hideLabel();
        }

        // A new listener is set on each bind so it captures the row's current position; the item
        // is looked up again when the click happens.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountManager.isLoggedIn()) {
                    Intent intent = new Intent(fragment.getActivity(), EchoChannelDetailsActivity.class);
                    intent.putExtra("KEY_CHANNEL_ACTIVE", true);
                    intent.putExtra("activity_id", items.get(position).getId());
                    fragment.startActivity(intent);
                } else {
                    EchoLoginActivity.open(fragment.getActivity());
                }
            }
        });

        return view;
    }

}
