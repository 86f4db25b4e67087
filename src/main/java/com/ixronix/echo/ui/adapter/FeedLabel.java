/*
 * Holds a feed label row inflated from item_feed_label. The CharSequence model goes into the name
 * view, setTime fills the time view, and the left and right name views are handed to callers to
 * fill.
 */
package com.ixronix.echo.ui.adapter;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;

public class FeedLabel extends ViewHolder<CharSequence> {

    TextView nameText;
    TextView timeText;
    TextView rightNameText, leftNameText;

    public FeedLabel(BaseFragment f) {
        super(View.inflate(f.getActivity(), R.layout.item_feed_label, null));
        nameText = (TextView) findView(R.id.name);
        // The name never grows wider than half the screen.
        nameText.setMaxWidth(DeviceInfo.screenWidth / 2);
        leftNameText = (TextView) findView(R.id.name_left);
        rightNameText = (TextView) findView(R.id.name_right);
        timeText = (TextView) findView(R.id.time);

    }

    @Override
    public void setModel(CharSequence model) {
        super.setModel(model);
        nameText.setText(model);
        // With LinkMovementMethod, clickable spans in the model text respond to taps.
        nameText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public TextView getNameText() {
        return nameText;
    }

    public TextView getLeftNameText() {
        return leftNameText;
    }

    public TextView getRightNameText() {
        return rightNameText;
    }

    public void setTime(String time) {
        this.timeText.setText(time);
    }
}
