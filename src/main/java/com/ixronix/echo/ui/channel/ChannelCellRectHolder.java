/*
 * A tile cell showing one channel type's image, name and item count, with the image area sized to
 * a fixed rectangle. setData fills the text, loads the icon when a URL exists, tags the item view
 * with the model and installs a click listener that opens that type's channel detail list.
 */
package com.ixronix.echo.ui.channel;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.channel.MChannelType;

public class ChannelCellRectHolder extends BaseRVAdapter.BaseViewHolder<MChannelType> {

    /**
     * Computed once when the class loads, with integer division: with getWidth() 1080 and
     * screenHeight 20, (1080 - 20) / 2 = 530, minus 20 * 3 / 2 = 30, gives 500, and RECT_HEIGHT is
     * 500 * 9 / 16 = 281.
     */
    public static final int RECT_WIDTH  = (ViewUtils.getWidth() - AppConfig.screenHeight) / 2 -
            AppConfig.screenHeight * 3 / 2;
    public static final int RECT_HEIGHT = RECT_WIDTH * 9 / 16;
    @BindView(R.id.iv_channel_img)
    ImageView    mIvChannelImg;
    @BindView(R.id.tv_title)
    TextView     mTvTitle;
    @BindView(R.id.tv_count)
    TextView     mTvCount;
    @BindView(R.id.rl_img_container)
    RelativeLayout     mRlImgContainer;


    public ChannelCellRectHolder() {
    }

    public ChannelCellRectHolder(ViewGroup parent) {
        super(parent, R.layout.item_channel_music_type);
        // Container and image get the same size, so the picture fills the whole tile.
        mRlImgContainer.getLayoutParams().width = RECT_WIDTH;
        mRlImgContainer.getLayoutParams().height = RECT_HEIGHT;
        mIvChannelImg.getLayoutParams().height = RECT_HEIGHT;
        mIvChannelImg.getLayoutParams().width = RECT_WIDTH;

    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup p) {
        return new ChannelCellRectHolder(p);
    }

    @Override
    public void setData(MChannelType data) {
        super.setData(data);
        mTvTitle.setText(data.getName());
        mTvCount.setText(getString(R.string.channel_count, data.getTotal_count()));

        setOnClick(data);
        // With no icon URL, no load is started and the image view keeps whatever it already shows.
        if (!TextUtils.isEmpty(data.getIco_url())) {
            ImageLoadUtils.loadImage(data.getIco_url(), mIvChannelImg);
        }
        itemView.setTag(data);
    }

    public void setOnClick(final MChannelType data) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uses the holder's current data, not the argument
                ApiRequests.byTypeAndId("4001", ChannelCellRectHolder.this.data.getId());
                EchoChannelDetailListActivity.open(mContext, ChannelCellRectHolder.this.data);
            }
        });
    }

}
