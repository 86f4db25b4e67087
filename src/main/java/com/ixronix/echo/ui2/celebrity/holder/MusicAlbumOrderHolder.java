/*
 * Shows one album purchase order as a row with the album cover, album name, stage name, paid price
 * and order time, and opens the album detail on a tap. A no-argument instance is the factory whose
 * createHolder inflates the order row and installs the click handler. setData fills the price and
 * time for every order, and the album fields only when the order carries album info.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.famous.MMusicAlbumOrder;
import com.ixronix.echo.ui.widget.SquareImageView;
import com.ixronix.echo.ui2.celebrity.CelebrityNavigator;

public class MusicAlbumOrderHolder extends BaseRVAdapter.BaseViewHolder<MMusicAlbumOrder> {
    /**
     * Four-digit year, then two-digit month and two-digit day, separated by slashes.
     */
    private static final String DATE_FORMAT = "yyyy/MM/dd";
    @BindView(R.id.iv_album)
    SquareImageView mIvAlbum;
    @BindView(R.id.tv_album_name)
    TextView mTvAlbumName;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_time)
    TextView mTvTime;

    public MusicAlbumOrderHolder() {
    }

    public MusicAlbumOrderHolder(ViewGroup parent) {
        super(parent, R.layout.item_music_album_order);
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // A tap after the activity is gone does nothing rather than opening the detail
                // screen.
                if (mContext.getActivity() == null) {
                    return;
                }
                CelebrityNavigator.openAlbumDetail(mContext.getActivity(), data.getId());
            }
        });
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new MusicAlbumOrderHolder(parent);
    }

    @Override
    public void setData(MMusicAlbumOrder data) {
        super.setData(data);
        MMusicAlbum album = data.getS_info();
        // The price is joined to the currency sign by string concatenation, so a pay price of 30
        // shows as ￥30.
        mTvPrice.setText("￥" + data.getPay_price());
        // Price and time are set before the album check, so they still show for an order whose
        // album info is missing.
        String time = DateUtils.formatTimestamp(data.getCreated_at(), DATE_FORMAT);
        mTvTime.setText(time);
        // An order without album info clears the album image, album name and name, then
        // returns early.
        if (album == null) {
            mIvAlbum.setImageDrawable(null);
            mTvAlbumName.setText(null);
            mTvName.setText(null);
            return;
        }

        // On a reused row the cover and both name fields are overwritten here, so nothing from the
        // previous order remains.
        ImageLoadUtils.loadImage(album.getCover_url(), mIvAlbum);
        mTvAlbumName.setText(album.getName());
        mTvName.setText(album.getStage_name());
    }
}
