/*
 * Shows a plain label row in the same feed label layout that ChannelRecommendHolder uses. bind
 * puts a CharSequence into the name view with link handling. The caller fills the left and right
 * texts through the getters and the time through setTime.
 */
package com.ixronix.echo.ui.adapter;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.garvobex.framwork.BaseFragment;

public class LabelHolder extends BaseHolder<CharSequence> {

    TextView nameView;
    TextView nameLeftView;
    TextView nameRightView;
    TextView timeView;

    public LabelHolder(BaseFragment fragment) {
        super(View.inflate(fragment.getActivity(), R.layout.item_feed_label, null));
        nameView = findView2(R.id.name);
        // Capped at half the screen width so the side texts still fit beside the name.
        nameView.setMaxWidth(ViewUtils.getWidth() / 2);
        nameLeftView = findView2(R.id.name_left);
        nameRightView = findView2(R.id.name_right);
        timeView = findView2(R.id.time);
    }

    @Override
    public void bind(CharSequence channel) {
        super.bind(channel);
        nameView.setText(channel);
        // LinkMovementMethod makes any clickable spans in the bound text respond to taps.
        nameView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public TextView getNameView() {
        return nameView;
    }

    public TextView getNameLeftView() {
        return nameLeftView;
    }

    public TextView getNameRightView() {
        return nameRightView;
    }

    public void setTime(String time) {
        timeView.setText(time);
    }

}
