/*
 * Day label row built from the item_discovery_topic_day_label layout, with CharSequence data.
 */
package com.ixronix.echo.ui.adapter.holder;

import com.ixronix.echo.R;
import com.garvobex.framwork.BaseFragment;

public class DayLabelViewHolder extends LabelWithMoreHolder<CharSequence> {
    public DayLabelViewHolder(BaseFragment context) {
        super(context, R.layout.item_discovery_topic_day_label);
    }
}
