package com.ixronix.echo.ui2.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.garvobex.framwork.BaseFragment;
import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.ixronix.echo.ui2.adapter.holder.EchoMallGoodCancelHolder;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The fixed reasons for cancelling a mall order or asking for a refund, one row each. A tapped row
 * posts a CancelEvent; every CancelEvent (a row, or the screen's free-text reason) moves the
 * selection mark, so at most one row shows selected.
 */
public class EchoMallGoodCancelAdapter extends EchoBaseAdapter<String> {
    private int selectedPosition = -1;

    public EchoMallGoodCancelAdapter(BaseFragment fragment) {
        super(fragment);
        EventBus.getDefault().register(this);
    }

    /**
     * Shows a copy of the reasons, so a fixed-size list can be handed over.
     */
    public void setReasons(List<String> reasons) {
        selectedPosition = -1;
        setData(reasons == null ? null : new ArrayList<String>(reasons));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EchoMallGoodCancelHolder holder;
        if (convertView == null) {
            holder = new EchoMallGoodCancelHolder(parent.getContext());
            convertView = holder.itemView;
        } else {
            holder = (EchoMallGoodCancelHolder) convertView.getTag();
        }
        holder.setPosition(position);
        holder.setModel(getItemSafe(position));
        holder.setSelected(position == selectedPosition);
        return convertView;
    }

    public void onEventMainThread(EchoMallGoodCancelHolder.CancelEvent e) {
        selectedPosition = e.getPosition();
        notifyDataSetChanged();
    }

    @Override
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.release();
    }
}
