/*
 * Holder whose view is the inflated channel_lable_layout; the no-arg super constructor skips
 * bindView, so the view is not tagged with this holder.
 */
package com.ixronix.echo.ui.channel;

import android.view.LayoutInflater;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.base.DeviceInfo;

public class ChannelLableHolder extends ViewHolder {
    public ChannelLableHolder() {
        inflateView();
    }

    private void inflateView() {
        itemView = LayoutInflater.from(DeviceInfo.appContext).inflate(R.layout.channel_lable_layout, null);
    }
}
