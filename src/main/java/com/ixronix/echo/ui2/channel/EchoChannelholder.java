/*
 * Holds one row of two channel cells for EchoChannelAdapter. The constructor inflates
 * echo_channel_item_layout and finds each cell's layout, image and name. bindChannels tags each
 * half with its MLikeChannel, then fills the name and picture, or hides a half that has no
 * channel. Each bind overwrites every field it touches, so a recycled row shows nothing left over
 * from its previous pair.
 */
package com.ixronix.echo.ui2.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.account.MLikeChannel;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ImageUtils;

public class EchoChannelholder extends ViewHolder<MLikeChannel> {
    public RelativeLayout leftLayout;
    public RelativeLayout rightLayout;
    public ImageView leftImage;
    public ImageView rightImage;
    public TextView leftName;
    public TextView rightName;


    /**
     * The fragment is stored on the base class field before the views are looked up.
     */
    public EchoChannelholder(BaseFragment fragment) {
        super(View.inflate(DeviceInfo.appContext, R.layout.echo_channel_item_layout, null));
        this.fragment = fragment;
        initViews();
    }

    public void initViews() {
        leftLayout = (RelativeLayout) findView(R.id.left_rl);
        leftImage = (ImageView) findView(R.id.channel_iv1);
        leftName = (TextView) findView(R.id.name_tv1);
        rightLayout = (RelativeLayout) findView(R.id.right_rl);
        rightImage = (ImageView) findView(R.id.channel_iv2);
        rightName = (TextView) findView(R.id.name_tv2);
    }

    public void bindChannels(MLikeChannel left, MLikeChannel right) {

        // Tags are set even when null, so a click listener reading the tag sees null for an empty
        // half.
        leftLayout.setTag(left);
        rightLayout.setTag(right);

        MChannel leftChannel = null;
        MChannel rightChannel = null;
        if (left != null) {
            leftChannel = left.getChannel();
        }
        if (right != null) {
            rightChannel = right.getChannel();
        }

        // A cell is shown only when both the liked entry and its channel are non-null. Otherwise
        // it is made INVISIBLE, which keeps its space so the other cell keeps its position.
        if (leftChannel != null) {
            leftLayout.setVisibility(View.VISIBLE);
            // A null name is written as an empty string so a recycled cell does not keep the
            // previous channel's name.
            if (leftChannel.getName() != null) {
                leftName.setText(leftChannel.getName());
            } else {
                leftName.setText("");
            }
            // Without a 200-size picture, the default image is set directly, replacing any image
            // left on a recycled cell.
            if (leftChannel.getPic_200() != null) {
                ImageUtils.loadImage(leftChannel
                  .getPic_200(), leftImage, R.drawable.image_loading_default);
            } else {
                leftImage.setImageResource(R.drawable.image_loading_default);
            }
        } else {
            leftLayout.setVisibility(View.INVISIBLE);
        }

        // The right cell follows the same rules. It is null for the final row of an odd-sized list
        // and stays invisible there.
        if (rightChannel != null) {
            rightLayout.setVisibility(View.VISIBLE);
            if (rightChannel.getName() != null) {
                rightName.setText(rightChannel.getName());
            } else {
                rightName.setText("");
            }
            if (rightChannel.getPic_200() != null) {
                ImageUtils.loadImage(rightChannel
                        .getPic_200(), rightImage, R.drawable.image_loading_default);
            } else {
                rightImage.setImageResource(R.drawable.image_loading_default);
            }
        } else {
            rightLayout.setVisibility(View.INVISIBLE);
        }

    }
}
