/*
 * Shows a program description for an MLive: a fixed "will start" flag, the start time formatted
 * with a string-resource pattern, the name and the info text. The expand arrow toggles the info
 * text between a three-line cap and unlimited lines, and animates the arrow. The expanded state
 * belongs to the holder, not to the model.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MLive;
import com.garvobex.framwork.BaseFragment;

/**
 * 节目描述
 */
public class EchoTvContentHolder extends BaseHolder<MLive> {
    /**
     * Line cap for the info text while collapsed.
     */
    private static final int MAX_COLLAPSED_LINES = 3;

    private TextView    flagView;   //即将开始
    private TextView    startDateView;
    private TextView    nameView;
    private TextView    infoView;
    private ImageView   expandView;
    /**
     * Starts collapsed and flips on each arrow tap.
     */
    private boolean     expanded = false;

    public EchoTvContentHolder(BaseFragment context){
        this(context, R.layout.item_echotv_type_content);
    }

    public EchoTvContentHolder(BaseFragment context,@LayoutRes int layout){
        super(layout);
        setContext(context);
    }

    @Override
    public void bindData(MLive model) {
        super.bindData(model);
        // A null model returns before the views are looked up, so views and the listener are only
        // wired by a non-null bind.
        if(model==null)return;
        flagView        = findView(R.id.tv_item_tv_content_flag);
        startDateView   = findView(R.id.echotv_start_date);
        nameView        = findView(R.id.tv_echotv_name);
        infoView        = findView(R.id.tv_echotv_txt);
        expandView      = findView(R.id.iv_pull_down_expand);
        expandView.setOnClickListener(this);
        bindLive(model);
    }

    private void bindLive(MLive data){
        flagView.setText(R.string.will_start);
        final String date = DateUtils.formatTimestamp(data.getStart_time(),getString3(R.string.echo_tv_data_format));
        startDateView.setText(date);
        nameView.setText(data.getName());
        infoView.setText(data.getInfo());
    }

    @Override
    public void onClick(View view) {
        if(view == expandView){
            toggleExpand();
        }
    }

    private void toggleExpand(){
        // XOR with true flips the flag. For example, false becomes true, and the text then gets
        // Integer.MAX_VALUE lines.
        expanded ^= true;
        ViewUtils.expandAnimator(expandView, expanded);
        if(expanded){
            infoView.setMaxLines(Integer.MAX_VALUE);
        }else{
            infoView.setMaxLines(MAX_COLLAPSED_LINES);
        }
    }
}
