/*
 * Shows an MV preview image in a row, loaded with a transparent placeholder. bindData hides the
 * row for a null item and otherwise loads the MV's URL into the image view.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MMv;
import com.garvobex.framwork.BaseFragment;

public class MvPreviewHolder extends BaseHolder<MMv> {
    ImageView gifView,iv_mute;

    public MvPreviewHolder(BaseFragment context, View itemView) {
        // The view is attached through setItemView before findView2 looks up the image view.
        setItemView(itemView);
        setContext(context);
        gifView = findView2(R.id.feed_gif_sound_iv);
    }

    @Override
    public void bindData(final MMv mv) {
        super.bindData(mv);
        if (mv == null) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(mv.getUrl(), gifView, R.drawable.transparent);
            // The click listener is registered only after a non-null bind.
            itemView.setOnClickListener(this);
        }
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        getItem2();
    }

    public void release(){

    }

}
