/*
 * Shows one channel type as a grid cell in the category list, with its name and icon, and opens
 * its channel detail list when tapped. Each cell is sized to a fifth of the screen width after
 * side margins, with a square icon inset by a further margin.
 */
package com.ixronix.echo.ui2.categories;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MChannelType;
import com.ixronix.echo.ui.channel.EchoChannelDetailListActivity;

public class MusicTypeCellTypeHolder extends BaseRVAdapter.BaseViewHolder<MChannelType> {



    /**
     * Example: a 1080 px screen where dp2Px(10) is 30 gives (1080 - 60) / 5 = 204 px per cell and
     * a 174 px icon.
     */
    public static final int HOLDER_WIDTH = (ViewUtils.getWidth() - ViewUtils.dp2Px(10.0F) * 2) / 5;
    public static final int IMG_WIDTH = HOLDER_WIDTH - ViewUtils.dp2Px(10.0F);



    @BindView(R.id.iv_type_img)
    ImageView      mIvTypeImg;
    @BindView(R.id.tv_music_type_name)
    TextView       mTvMusicTypeName;
    @BindView(R.id.ll_holder_container)
    LinearLayout   mLlHolderContainer;


    /**
     * Builds a holder with no view; createHolder then makes inflated holders for a parent.
     */
    public MusicTypeCellTypeHolder() {
    }

    public MusicTypeCellTypeHolder(ViewGroup parent) {
        super(parent, R.layout.layout_category_music_type_holder);
        // The fields are used right after the super constructor returns, so they must already be
        // bound by then.
        mLlHolderContainer.getLayoutParams().width = HOLDER_WIDTH;
        mIvTypeImg.getLayoutParams().width = IMG_WIDTH;
        mIvTypeImg.getLayoutParams().height = IMG_WIDTH;
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new MusicTypeCellTypeHolder(parent);
    }

    @Override
    public void setData(MChannelType channelType) {
        // Throws if channelType is null, since its name is read without a check.
        super.setData(channelType);
        // An empty name or icon URL clears that view.
        if (!TextUtils.isEmpty(channelType.getName())) {
            mTvMusicTypeName.setText(channelType.getName());
        } else {
            mTvMusicTypeName.setText("");
        }

        if (!TextUtils.isEmpty(channelType.getIco_url())) {
            ImageLoadUtils.loadImage(channelType.getIco_url(), mIvTypeImg);
        } else {
            // Reused holders would otherwise keep the icon of an earlier item.
            mIvTypeImg.setImageDrawable(null);
        }

        // The listener is set again on each bind and reads the bound data when clicked.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Background-sound types and all other types both open the channel detail list
                // with the bound channel type.
                if(data.isBackgroundSoundType()) {
                    EchoChannelDetailListActivity.open(mContext,data);
                }
                else {
                    EchoChannelDetailListActivity.open(mContext, data);
                }
            }
        });
    }
}
