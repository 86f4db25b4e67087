/*
 * Section label row built from gift_fans_label. Its text and divider lines depend on the from
 * value passed in.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;

import com.ixronix.echo.R;
import com.garvobex.base.DeviceInfo;
import com.garvobex.widget.TextViewPlus;

public class GiftLableHolder extends ViewHolder {
    private TextViewPlus labelView;
    private View topLine;
    private View bottomLine;
    /**
     * Wraps an existing view without looking up children, so the fields stay null.
     */
    public GiftLableHolder(View itemView) {
        super(itemView);
    }
    public GiftLableHolder(int from) {
        super(View.inflate(DeviceInfo.context, R.layout.gift_fans_label, null));
        labelView = (TextViewPlus) itemView.findViewById(R.id.lable);
        topLine = itemView.findViewById(R.id.top_line);
        bottomLine = itemView.findViewById(R.id.bottom_line);
        // from == 1 picks the fans heading with both lines hidden. Any other value picks the
        // choose-gift heading with both lines shown.
        if (from == 1) {
            labelView.setText("礼物头好粉丝");
            topLine.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        } else {
            labelView.setText("选择礼物");
            topLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }
    }

}
