/*
 * Shows one channel scene in the circular list as a round color image, a round icon over a wave
 * background, and a name. Sizes are computed once per class from ViewUtils.getWidth and
 * AppConfig.screenHeight and applied in the view constructor. setData fills the name, color and
 * icon from an MChannelType and registers the item view with ChannelPlayManager for its play and
 * stop drawables. clear removes that registration.
 */
package com.ixronix.echo.ui.channel;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MChannelType;
import com.garvobex.widget.RoundAngleImageView;

public class ChannelScenesItemHolder extends BaseRVAdapter.BaseViewHolder<MChannelType> {

    /**
     * Computed once when the class loads. If ViewUtils.getWidth returns 1080, this is 1080 / 7 =
     * 154 by integer division.
     */
    private static final int ITEMVIEW_WIDTH = ViewUtils.getWidth() / 7;
    /**
     * Example with width 1080 and AppConfig.screenHeight 10: 1080 / 6 + 20 = 200. That gives
     * ITEMVIEW_MARGIN 50 and side margins of 50 / 3 = 16.
     */
    private static final int WAVEBGWIDTH = ViewUtils.getWidth() / 6 + AppConfig.screenHeight * 2;
    private static final int ITEMVIEW_MARGIN = WAVEBGWIDTH / 4;
    /**
     * With the numbers above this is 154 - 10 = 144. The corner radius set below is half of that,
     * 72, which makes the icon and image circles.
     */
    public static final int ITEMVIEW_ICON_WIDTH = ITEMVIEW_WIDTH - AppConfig.screenHeight;

    @BindView(R.id.item_img)
    RoundAngleImageView mItemImg;
    @BindView(R.id.item_icon)
    RoundAngleImageView mItemIcon;
    @BindView(R.id.iv_bg)
    WaveView mIvBg;
    @BindView(R.id.iv_status)
    ImageView mIvStatus;
    @BindView(R.id.rl_imgs_container)
    RelativeLayout mRlImgsContainer;
    @BindView(R.id.item_text)
    TextView mItemText;
    @BindView(R.id.pb_channel_progress)
    ProgressBar mPbChannelProgress;

    private boolean mIsStart;

    /**
     * An instance built this way has no view; it acts as a factory whose createHolder makes bound
     * holders.
     */
    public ChannelScenesItemHolder() {
    }

    public ChannelScenesItemHolder(ViewGroup parent) {
        super(parent, R.layout.item_circlr_list_item_layout);
        // The cast needs the container's params to be LinearLayout.LayoutParams; any other parent
        // type throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlImgsContainer.getLayoutParams();
        layoutParams.leftMargin = ITEMVIEW_MARGIN / 3;
        layoutParams.rightMargin = ITEMVIEW_MARGIN / 3;
        layoutParams.width = WAVEBGWIDTH;
        layoutParams.height = WAVEBGWIDTH;
        // Reassigning the params requests a new layout for the container. The views below are
        // resized by editing their params in place.
        mRlImgsContainer.setLayoutParams(layoutParams);

        mIvBg.getLayoutParams().width=WAVEBGWIDTH;
        mIvBg.getLayoutParams().height=WAVEBGWIDTH;

        mItemIcon.getLayoutParams().width=ITEMVIEW_ICON_WIDTH;
        mItemIcon.getLayoutParams().height=ITEMVIEW_ICON_WIDTH;
        mItemIcon.setRoundHeight(ITEMVIEW_ICON_WIDTH/2);
        mItemIcon.setRoundWidth(ITEMVIEW_ICON_WIDTH/2);

        mItemImg.getLayoutParams().width=ITEMVIEW_ICON_WIDTH;
        mItemImg.getLayoutParams().height=ITEMVIEW_ICON_WIDTH;
        mItemImg.setRoundHeight(ITEMVIEW_ICON_WIDTH/2);
        mItemImg.setRoundWidth(ITEMVIEW_ICON_WIDTH/2);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new ChannelScenesItemHolder(parent);
    }

    @Override
    public void setData(MChannelType data) {
        super.setData(data);
        // An empty name leaves the text the view already holds unchanged.
        if (!TextUtils.isEmpty(this.data.getName())) {
            mItemText.setText(this.data.getName());
        }

        if (!TextUtils.isEmpty(this.data.getIco_color())) {
            String s = this.data.getIco_color();
            // The color is stored without the leading '#', so "FF8800" becomes #FF8800. A
            // malformed value makes parseColor throw IllegalArgumentException.
            int color = Color.parseColor("#" + s);
            mItemImg.setBackgroundColor(color);

        }
        if (!TextUtils.isEmpty(this.data.getIco_url())) {
            ImageLoadUtils.loadImage(this.data.getIco_url(),mItemIcon);
            // The icon is loaded but set INVISIBLE here, so it still takes its space in the
            // layout.
            mItemIcon.setVisibility(View.INVISIBLE);
        }

        // Registers this item view with ChannelPlayManager together with the play and stop
        // drawables for this channel. clear undoes this.
        ChannelPlayManager.bindPlayButton(itemView, R.drawable.icon_play, R.drawable.icon_stop, data);

    }

    @Override
    public void clear() {
        super.clear();
        // Stops ChannelPlayManager from tracking this item view once the holder is cleared.
        ChannelPlayManager.untrackViews(new View[]{itemView});
    }
}
