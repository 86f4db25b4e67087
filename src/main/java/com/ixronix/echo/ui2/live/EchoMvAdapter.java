/*
 * Binds rows of music videos. Each adapter item is a list of MLive forming one row, shown by an
 * MVHolder inside a horizontally padded RelativeLayout. Recycled rows reuse the holder kept in the
 * view tag, and new holders are also recorded in viewHolders. When roundBackground is on, each
 * row's background is picked from its position so that consecutive rows form one rounded card.
 */
package com.ixronix.echo.ui2.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.ixronix.echo.ui2.live.mv.MVHolder;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;

import java.util.ArrayList;

public class EchoMvAdapter extends EchoBaseAdapter<ArrayList<MLive>> {

    public EchoMvAdapter(BaseFragment pane) {
        super(pane);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MVHolder holder = null;
        if (convertView == null) {
            holder = new MVHolder(pane);
            convertView = new RelativeLayout(pane.getActivity());
            convertView.setPadding(DeviceInfo.PADDING, 0, DeviceInfo.PADDING, 0);
            ((RelativeLayout) convertView).addView(holder.getView2());
            convertView.setTag(holder);
            viewHolders.add(holder);
        } else {
            holder = (MVHolder) convertView.getTag();
        }
        holder.setModel(getItem(position));
        // Width for one video. For example, a 1080-pixel screen with 30-pixel padding gives (1080
        // - 150) / 2 = 465.
        holder.setItemWidth((DeviceInfo.SCREEN_WIDTH - DeviceInfo.PADDING * 5) / 2);
        if (roundBackground) {
            // With fullRoundBackground, the rows supply both rounded ends: a single row is fully
            // rounded, and with three rows, positions 0, 1 and 2 get top, mid and bottom. Without
            // it, only the last row rounds its bottom, leaving the top to something above the
            // rows, such as a header.
            if (fullRoundBackground) {
                if (getCount() == 1) {
                    holder.getView2().setBackgroundResource(R.drawable.white_round_bg);
                } else {
                    if (position == 0) {
                        holder.getView2().setBackgroundResource(R.drawable.white_round_top_bg);
                    } else if (position == getCount() - 1) {
                        holder.getView2().setBackgroundResource(R.drawable.white_round_bottom_bg);
                    } else {
                        holder.getView2().setBackgroundResource(R.drawable.white_round_mid_bg);
                    }
                }
            } else {
                if (position == getCount() - 1) {
                    holder.getView2().setBackgroundResource(R.drawable.white_round_bottom_bg);
                } else {
                    holder.getView2().setBackgroundResource(R.drawable.white_round_mid_bg);
                }
            }
        }
        return convertView;
    }

    /**
     * Both flags default to false and are read on every getView call, so changes apply to rows
     * bound afterwards.
     */
    boolean roundBackground;
    boolean fullRoundBackground;

    public boolean isRoundBackground() {
        return roundBackground;
    }

    public void setRoundBackground(boolean roundBackground) {
        this.roundBackground = roundBackground;
    }

    public boolean isFullRoundBackground() {
        return fullRoundBackground;
    }

    public void setFullRoundBackground(boolean fullRoundBackground) {
        this.fullRoundBackground = fullRoundBackground;
    }
}
