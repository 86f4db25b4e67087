/*
 * A RecyclerView cell for "more" entries that, when tapped, opens the screen matching the kind of
 * model bound to it. The parent constructor inflates the layout and must leave the views bound,
 * because the play container is resized right after it returns. setData stores the model through
 * super, then installs a click listener that reads the holder's current data at click time.
 * Channel "more" items branch on their checkout type string, while UGC "more" items branch on a
 * numeric type.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.ui2.categories.EchoTabsActivity;

public class ChannelCellMoreHolder extends BaseRVAdapter.BaseViewHolder<BaseModel> {
    @BindView(R.id.iv_channel_image)
    ImageView mIvChannelImage;
    @BindView(R.id.rl_img_play)
    LinearLayout mRlImgPlay;

    /**
     * An instance built without a parent holds no views; it exists only so createHolder can be
     * called on it to build real, inflated holders.
     */
    public ChannelCellMoreHolder() {
    }

    public ChannelCellMoreHolder(ViewGroup parent) {
        super(parent, R.layout.item_channel_square_more);
        // Both dimensions are forced to wrap content, replacing whatever size the layout file
        // gives this container.
        mRlImgPlay.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRlImgPlay.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup p) {
        return new ChannelCellMoreHolder(p);
    }

    @Override
    public void setData(BaseModel data) {
        super.setData(data);
        setOnClick();
    }

    private void setOnClick() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data instanceof ChannelMineHotNewHolder.ChannelMore) {
                    //描述  : 热门、最新、我的三种"更多"，跳转至频道详情列表
                    MChannel data1 = (MChannel) data;

                    // Each of "hot", "new" and "my" sends a request with its own code and then
                    // opens the channel detail list for the same model; a type string matching no
                    // case does nothing on click.
                    switch (data1.getCheckoutMoreType()) {
                        case "hot":
                            ApiRequests.byType("4004");
                            EchoChannelDetailListActivity.open(mContext, data1);
                            break;
                        case "new":
                            ApiRequests.byType("4003");
                            EchoChannelDetailListActivity.open(mContext, data1);
                            break;
                        case "my":
                            ApiRequests.byType("4002");
                            EchoChannelDetailListActivity.open(mContext, data1);
                            break;
                        // These three labels fall through to one shared branch, so all of them
                        // open the tab screen on the "all_channel" tab without sending a request.
                        case "new_channels":
                            //描述  : 最新频道跳转
                        case "hot_channels":
                            //描述  : 最热频道跳转
                        case "guess_like":
                            //描述  : 你可能喜欢
                            EchoTabsActivity.open(mContext, "all_channel");
                            break;
                    }

                } else if (data instanceof ChannelUgcHolder.UGCVoiceMore) {
                    //描述  : UGC的"更多"，对应跳转至UGC明星、UGC原创、UGC翻唱
                    ChannelUgcHolder.UGCVoiceMore data2 = ((ChannelUgcHolder.UGCVoiceMore) data);
                    // 1001, 1002 and 1003 open the UGC list as "star", "original" and "cover"; any
                    // other code leaves the tap without effect.
                    switch (data2.getUgcType()) {
                        case 1001:
                            ChannelUgcMoreActivity.open(mContext, "star");
                            break;
                        case 1002:
                            ChannelUgcMoreActivity.open(mContext, "original");
                            break;
                        case 1003:
                            ChannelUgcMoreActivity.open(mContext, "cover");
                            break;
                    }
                }
            }
        });
    }
}
