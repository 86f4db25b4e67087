/*
 * Binds an MEchoActivity into a related-activity row: icon, title, description and a highlighted
 * participant count, plus a label that callers show or hide. Unlike the danmaku holders, it resets
 * each view when a field is missing, so a reused row never keeps a previous activity's text or
 * icon.
 */
package com.ixronix.echo.ui2.live.tv.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MEchoActivity;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.SpanUtils;
import com.garvobex.utils.TextStyle;
import com.garvobex.widget.ExpandAdapterListener;
import com.garvobex.widget.TextViewPlus;

public class RelatedActivityItemHolder extends ViewHolder<MEchoActivity> {

    TextViewPlus lableTv;

    ImageView activityIconIv;

    TextView activityTitleTv;

    TextView joinNumTv;

    TextView activityDesTv;

    /**
     * Inflates the row with the application context and no parent, then caches its views.
     */
    public RelatedActivityItemHolder(ExpandAdapterListener listener) {
        super(View.inflate(DeviceInfo.appContext, R.layout.related_activity_item_layout, null));
        initViews();
    }

    public void initViews() {
        lableTv = (TextViewPlus) itemView.findViewById(R.id.lable);
        activityIconIv = (ImageView) itemView.findViewById(R.id.activity_icon);
        activityTitleTv = (TextView) itemView.findViewById(R.id.activity_title);
        joinNumTv = (TextView) itemView.findViewById(R.id.join_num);
        activityDesTv = (TextView) itemView.findViewById(R.id.activity_des);
    }

    @Override
    public void setModel(MEchoActivity data) {
        super.setModel(data);
        if (data == null) {
            return;
        }
        // With a picture URL, loadImage2 is given the echo_bg resource; without one, the
        // pic_112_112 drawable is set directly.
        if (data.getPic() != null) {
            loadImage2(data.getPic(), activityIconIv, R.drawable.echo_bg);
        } else {
            activityIconIv.setImageResource(R.drawable.pic_112_112);
        }

        // Empty strings are set instead of skipping, clearing text left by an earlier binding.
        if (data.getTitle() != null) {
            activityTitleTv.setText(data.getTitle());
        } else {
            activityTitleTv.setText("");
        }

        if (data.getDesp() != null) {
            activityDesTv.setText(data.getDesp());
        } else {
            activityDesTv.setText("");
        }

        // String.valueOf turns the participant count into text, which is combined with a fixed
        // suffix and the colour #00AE05 into a single highlighted string.
        joinNumTv.setText(SpanUtils.buildHighlightText(String.valueOf(data.getJoin_users_num()), "人参与",
                "#00AE05", TextStyle.HIGHLIGHT));
    }

    /**
     * GONE removes the label from layout entirely, so the row's other views take up its space;
     * showLabel restores it.
     */
    public void hideLabel() {
        lableTv.setVisibility(View.GONE);
    }

    public void showLabel() {
        lableTv.setVisibility(View.VISIBLE);
    }
}
