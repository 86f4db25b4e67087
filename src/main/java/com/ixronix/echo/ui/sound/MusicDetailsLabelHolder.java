/*
 * Header row for the music details list that keeps the left/right label behavior of its base
 * class, pointing its left and right text views at the title_tv and action_tv views of its own
 * layout.
 */
package com.ixronix.echo.ui.sound;

import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.LeftRightLabelHolder;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.LabelData;
import com.ixronix.widget.BaseTextView;

public class MusicDetailsLabelHolder extends LeftRightLabelHolder {
    public MusicDetailsLabelHolder() {

    }

    public MusicDetailsLabelHolder(ViewGroup parent, int type) {
        super(parent, type);
        initView();
    }

    @Override
    public void setData(LabelData data) {
        super.setData(data);
        
    }

    private void initView() {
        mLeftTv = (BaseTextView) findViewById(R.id.title_tv);
        mRightTv = (BaseTextView) findViewById(R.id.action_tv);

    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.music_details_label;
    }

}
