/*
 * Builds the recommendation list holder: it inflates the old MV recommend item layout into a
 * BannerMvHolder, sizes it and attaches the play callback.
 */
package com.ixronix.echo.action;

import android.view.View;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.ui.adapter.HolderFactory;
import com.ixronix.echo.ui.adapter.holder.BannerMvHolder;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;

import rx.functions.Action;

public class RecommendHolderFactory extends HolderFactory {

    @Override
    public BaseHolder createHolder(IContext context, Action action) {
        // Inflated with a null root, so the layout's own root params are not applied from a
        // parent.
        BannerMvHolder holder = new BannerMvHolder(context, View.inflate(context.getActivity(), R.layout.item_echo_tv_mv_recommend_old,null));
        // The height is half of ViewUtils.getWidth(); for a width of 1080 that gives 540.
        holder.setHeight(ViewUtils.getWidth()/2);
        holder.setPlayCallback(action);
        return holder;
    }
}
