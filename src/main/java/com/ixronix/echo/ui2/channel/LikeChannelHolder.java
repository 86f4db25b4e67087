/*
 * Row view holder with a left and a right channel cell, each having a layout, an icon and a name.
 * The constructor inflates echo_channel_item_layout with the application context, keeps the
 * fragment and looks up all six views. bindData tags each cell layout with its MLikeChannel, even
 * when that is null. It then either fills the cell from the channel's MChannel or hides it with
 * INVISIBLE. INVISIBLE keeps the cell's space, so a lone left cell stays in the left half of the
 * row.
 */
package com.ixronix.echo.ui2.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MLikeChannel;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.garvobex.framwork.BaseFragment;

public class LikeChannelHolder extends BaseHolder<MLikeChannel> {

    public RelativeLayout leftLayout;
    public RelativeLayout rightLayout;

    public ImageView leftIcon;
    public ImageView rightIcon;
    public TextView  leftName;
    public TextView  rightName;

    public LikeChannelHolder(BaseFragment context) {
        // Inflated with no parent, so the row's layout params are left to the list that adds it.
        super(View.inflate(AppConfig.getApplication(), R.layout.echo_channel_item_layout, null));
        this.context = context;
        findViews();
    }

    public void findViews() {
        leftLayout = (RelativeLayout) findView2(R.id.left_rl);
        leftIcon = (ImageView) findView2(R.id.channel_iv1);
        leftName = (TextView) findView2(R.id.name_tv1);

        rightLayout = (RelativeLayout) findView2(R.id.right_rl);
        rightIcon = (ImageView) findView2(R.id.channel_iv2);
        rightName = (TextView) findView2(R.id.name_tv2);
    }

    /**
     * Either argument may be null. A null MLikeChannel or a null getChannel hides that side. The
     * tag is set before that check, so a click listener reads null from a hidden cell.
     */
    public void bindData(MLikeChannel likeChannel1, MLikeChannel likeChannel2) {
        leftLayout.setTag(likeChannel1);
        rightLayout.setTag(likeChannel2);

        MChannel model1 = null;
        MChannel model2 = null;
        if (likeChannel1 != null) {
            model1 = likeChannel1.getChannel();
        }

        if (likeChannel2 != null) {
            model2 = likeChannel2.getChannel();
        }
        if (model1 != null) {
            leftLayout.setVisibility(View.VISIBLE);
            // When the name or the 200 picture is null, the view is left as it was. A recycled row
            // can then keep the text or image of an earlier channel.
            if (model1.getName() != null) {
                leftName.setText(model1.getName());
            }
            if (model1.getPic_200() != null) {
                // Shows image_loading_default as the placeholder while the picture at getPic_200
                // loads into the icon.
                ImageLoadUtils.loadImage(model1.getPic_200(), leftIcon, R.drawable.image_loading_default);
            }
        } else {
            leftLayout.setVisibility(View.INVISIBLE);
        }

        if (model2 != null) {
            rightLayout.setVisibility(View.VISIBLE);
            if (model2.getName() != null) {
                rightName.setText(model2.getName());
            }
            if (model2.getPic_200() != null) {
                ImageLoadUtils.loadImage(model2.getPic_200(), rightIcon, R.drawable.image_loading_default);
            }
        } else {
            rightLayout.setVisibility(View.INVISIBLE);
        }
    }
}
