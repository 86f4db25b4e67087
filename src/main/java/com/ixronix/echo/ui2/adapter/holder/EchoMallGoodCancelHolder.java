package com.ixronix.echo.ui2.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;

import de.greenrobot.event.EventBus;

/**
 * One cancel or refund reason; a tap posts it with its position as a CancelEvent.
 */
public class EchoMallGoodCancelHolder extends ViewHolder<String> {
    private final TextView reasonView;
    private final ImageView selectedView;

    public EchoMallGoodCancelHolder(Context context) {
        super(View.inflate(context, R.layout.item_echo_mall_good_cancel_reason, null));
        reasonView = findView(R.id.tv_echo_mall_good_cancel_reason);
        selectedView = findView(R.id.iv_echo_mall_good_cancel_selected);
        itemView.setOnClickListener(this);
    }

    @Override
    public void setModel(String reason) {
        super.setModel(reason);
        reasonView.setText(reason);
    }

    public void setSelected(boolean selected) {
        itemView.setBackgroundResource(selected ? R.drawable.round_bg_white_green_stroke
                : R.drawable.round_bg_white_gray_stroke);
        selectedView.setImageResource(selected ? R.drawable.echo_mall_good_cancel_reason_select_on
                : R.drawable.echo_mall_good_cancel_reason_select_off);
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new CancelEvent(getPosition(), getModel()));
    }

    /**
     * A picked reason: its row position (or the screen's own value for the free-text reason) and
     * its text (null for the free text, which is read when sending).
     */
    public static class CancelEvent {
        private final int position;
        private final String reason;

        public CancelEvent(int position, String reason) {
            this.position = position;
            this.reason = reason;
        }

        public int getPosition() {
            return position;
        }

        public String getReason() {
            return reason;
        }
    }
}
