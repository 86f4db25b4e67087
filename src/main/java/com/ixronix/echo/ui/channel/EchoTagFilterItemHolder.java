/*
 * Builds and fills one tag view in the filter list. The item layout's text and badge views are
 * bound when the item view is set, and bindData then shows the tag name, its selected state and,
 * when the count is positive, a count badge.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.echo.R;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.widget.badgeview.BadgeView;

public class EchoTagFilterItemHolder extends ChannelTagHolder {
    @BindView(R.id.text_tv)
    TextView mTextTv;
    @BindView(R.id.badge_num_tv)
    BadgeView mBadgeNumTv;

    public EchoTagFilterItemHolder() {
        super(R.layout.item_echo_filter_tag);
    }

    @Override
    public void setItemView(View itemView) {
        super.setItemView(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(GdEchoTag t) {
        super.bindData(t);
        // Missing selected or count values are written back onto the tag itself as false and 0, so
        // later reads of the model, such as the dialog's selection check, see non-null values.
        if (t.getSelected() == null) {
            t.setSelected(false);
        }
        mTextTv.setText(t.getName());
        mTextTv.setSelected(t.getSelected());
        if(t.getCount()==null){
            t.setCount(0);
        }
        // A count of 0 hides the badge, while a count of 3 shows it with the number 3.
        if(t.getCount()>0){
            mBadgeNumTv.setVisibility(View.VISIBLE);
            mBadgeNumTv.setNum(t.getCount());
        }else{
            mBadgeNumTv.setVisibility(View.GONE);
        }
    }
    public void setClickListener(View.OnClickListener listener){
        itemView.setOnClickListener(listener);
    }

    /**
     * Only changes the text view's look; the tag's own selected flag is left untouched.
     */
    public void setSelected(boolean selected){
        mTextTv.setSelected(selected);
    }
    @Override
    public void clear() {
        super.clear();
    }
}
