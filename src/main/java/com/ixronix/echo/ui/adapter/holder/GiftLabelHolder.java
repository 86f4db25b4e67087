/*
 * Section header for the gift ranking list. Its constructor picks the label text and the
 * visibility of the top and bottom divider lines from one int flag.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;

import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.R;
import com.garvobex.widget.TextViewPlus;

/**
 * 礼物排行榜中label
 */
public class GiftLabelHolder extends BaseHolder{
    private TextViewPlus labelText;
    private View topLine;
    private View bottomLine;
    /**
     * Wraps the view as it is; the label and line fields stay null.
     */
    public GiftLabelHolder(View itemView) {
        super(itemView);
    }

    public GiftLabelHolder(int midLabel) {
        super(View.inflate(AppConfig.getApplication(), R.layout.gift_fans_label, null));
        labelText = (TextViewPlus) itemView.findViewById(R.id.lable);
        topLine = itemView.findViewById(R.id.top_line);
        bottomLine = itemView.findViewById(R.id.bottom_line);

        // Only the value 1 selects the number-one-fans label with both lines hidden. Any other
        // value, such as 0 or 2, selects the select_gift label with both lines shown.
        if(midLabel == 1) {
            labelText.setText(R.string.gift_number_one_fans);
            topLine.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        } else {
            labelText.setText(R.string.select_gift);
            topLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }
    }
}
