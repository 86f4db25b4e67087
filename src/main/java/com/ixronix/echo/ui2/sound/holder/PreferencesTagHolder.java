/*
 * View holder that shows one MLabel as a tappable tag, built in code as a BaseTextView with no
 * layout file. isSelect decides the text colour and background: 1 means selected and any other
 * value means unselected. setData takes the starting state from the label, and toggleSelect flips
 * it. The holder stores itself as the view's tag, so code that has only the view can reach it.
 */
package com.ixronix.echo.ui2.sound.holder;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.MLabel;
import com.ixronix.widget.BaseTextView;

/**
 * 偏好设置标签展示
 */
public class PreferencesTagHolder extends SuperViewHolder<MLabel> {

    /**
     * 16 dp is converted to pixels once, when the class loads, and used as the left and right
     * padding.
     */
    private static final int horizontalPadding = ViewUtils.dp2Px(16);

    TextView mTvName;

    public PreferencesTagHolder(ViewGroup parent) {
        super(new BaseTextView(parent.getContext()));
        mTvName = (TextView) itemView;
        mTvName.setTextColor(0xff999999);
        mTvName.setTextSize(13);
        mTvName.setGravity(Gravity.CENTER);
        mTvName.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        itemView.setTag(this);
    }

    public void toggleSelect() {
        // Any value other than 1 counts as unselected, so toggling 0 or 2 gives 1, and toggling 1
        // gives 0.
        setSelect(isSelect == 1? 0 : 1);
    }

    public int isSelect;

    public void setSelect(int isSelect) {
        this.isSelect = isSelect;
        if (isSelect == 1) {
            mTvName.setTextColor(Color.WHITE);
            itemView.setBackgroundResource(R.drawable.bg_tag_green_solid);
        } else {
            mTvName.setTextColor(0xff666666);
            itemView.setBackgroundResource(R.drawable.bg_tag_gray);
        }
    }

    @Override
    public void setData(MLabel data) {
        super.setData(data);
        // data must be non-null because its selected field is read directly; later toggles change
        // only the holder, not data.selected.
        setSelect(data.selected);
        mTvName.setText(data.name);
    }
}
