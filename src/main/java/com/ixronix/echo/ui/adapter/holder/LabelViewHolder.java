/*
 * List label row with a title and an optional "more" link that opens the soon-start list from the
 * attached fragment.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.ui2.live.EchoSoonStartListActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;

/**
 * @desc Label ViewHolder
 */
public class LabelViewHolder extends ViewHolder<Object> {

    public TextView titleView;
    public TextView moreView;

    public LabelViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv1);
        // This path looks up the more view through findView. setFragment checks it for null before
        // wiring a listener to it.
        moreView = (TextView) findView(R.id.more);
    }

    public LabelViewHolder() {
        super(View.inflate(DeviceInfo.context, R.layout.item_live_label, null));
        titleView = (TextView) itemView.findViewById(R.id.tv1);
        moreView = (TextView) itemView.findViewById(R.id.more);

    }

    @Override
    public void setFragment(BaseFragment fragment) {
        super.setFragment(fragment);
        if (moreView != null) {
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment is read at tap time, so the one most recently set is used.
                    LabelViewHolder.this.fragment.startActivity(new Intent(LabelViewHolder.this.fragment.getActivity(), EchoSoonStartListActivity.class));
                }
            });
        }
    }
}
