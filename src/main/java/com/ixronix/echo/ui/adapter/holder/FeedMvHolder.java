/*
 * Binds an MV entry to a view supplied by the caller, filling in its name, intro and cover, and
 * starts playback in EchoMvPlayActivity when the view is tapped.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.ui2.live.mv.EchoMvPlayActivity;
import com.garvobex.framwork.BaseFragment;

public class FeedMvHolder extends ViewHolder<MLive> {

    private TextView  nameView;
    private TextView  introView;
    private ImageView coverView;

    public FeedMvHolder(BaseFragment fragment, View view) {
        // The caller provides the view, which must contain iv_mv, tv_mv_name and tv_mv_intro.
        super(view);
        setFragment(fragment);
        coverView = (ImageView) findView(R.id.iv_mv);
        nameView = (TextView) findView(R.id.tv_mv_name);
        introView = (TextView) findView(R.id.tv_mv_intro);
        view.setOnClickListener(this);
    }

    @Override
    public void setModel(MLive model) {
        super.setModel(model);
        // A null model hides the whole view, and a later non-null model makes it visible again.
        if (model == null) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            nameView.setText(model.getName());
            introView.setText(model.getInfo());
            loadImage2(model.getCover_url(), coverView, R.drawable.image_loading_default);
        }
    }

    @Override
    public void onClick(View v) {
        if (getModel() != null && v == itemView) {
            EchoMvPlayActivity.startMvPlay(fragment.getActivity(), getModel());
        }
    }
}
