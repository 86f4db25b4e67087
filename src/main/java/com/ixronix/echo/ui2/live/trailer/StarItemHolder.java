/*
 * Item view for one Star. The constructor inflates super_star_item_layout with the context's
 * Activity, binds its single image view and registers the root as the item view. bindData then
 * loads the star's picture into that image.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.Star;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;

public class StarItemHolder extends BaseHolder<Star> {
    @BindView(R.id.star_pic_iv)
    ImageView mStarPicIv;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public StarItemHolder(IContext context) {
        this.context = context;
        final View convertView = LayoutInflater.from(this.context.getActivity())
                .inflate(R.layout.super_star_item_layout, null);
        // If inflation gives null, binding is skipped and mStarPicIv stays null, but setItemView
        // still receives the null view.
        if (convertView != null) {
            ButterKnife.bind(this, convertView);
        }
        setItemView(convertView);
    }


    @Override
    public void bindData(Star imageData) {
        super.bindData(imageData);
        // A null Star keeps whatever image was loaded before.
        if (imageData != null) {
            ImageLoadUtils.loadImage(imageData.getPic(), mStarPicIv);
        }
    }
}
