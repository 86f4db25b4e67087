package com.ixronix.echo.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.widget.badgeview.BadgeItemView;

/**
 * Tab item whose title may carry a small picture to its right (for example the newest friend-feed
 * picture); thumbImageView starts hidden.
 */
public class BadgeImageItemView extends BadgeItemView {

    private static final int THUMB_SIZE_DP = 20;

    public ImageView thumbImageView;

    public BadgeImageItemView(Context context) {
        super(context);
        int size = ViewUtils.dp2Px(THUMB_SIZE_DP);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(RelativeLayout.RIGHT_OF, android.R.id.text1);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = ViewUtils.dp2Px(4);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, params);
        thumbImageView.setVisibility(View.GONE);
    }
}
