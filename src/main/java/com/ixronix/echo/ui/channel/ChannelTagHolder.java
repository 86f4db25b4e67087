/*
 * View holder for GdEchoTag rows; its constructors add nothing and pass a layout id, a view, or
 * nothing to BaseHolder.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;

import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;

public class ChannelTagHolder extends BaseHolder<GdEchoTag> {


    public ChannelTagHolder(int resId) {
        super(resId);
    }

    public ChannelTagHolder() {

    }

    public ChannelTagHolder(View itemView) {
        super(itemView);
    }
}
