/*
 * Shows one goods item with its picture, name, coin price and money price. Taps are passed to the
 * context when that context implements ShopClickListener. setData fills the views and sets the
 * click handler, and openShopDetail reports the bound item.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.live.MGoodsInfo;

class EchoMusicDetailLiveShopForGiftHolder extends BaseRVAdapter.BaseViewHolder<MGoodsInfo> {

    @BindView(R.id.pic_iv)
    ImageView mPicIv;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.price_tv)
    TextView mPriceTv;
    @BindView(R.id.price_rmb_tv)
    TextView mPriceRmbTv;

    public EchoMusicDetailLiveShopForGiftHolder() {
    }

    private EchoMusicDetailLiveShopForGiftHolder(ViewGroup parent, int viewLayoutId) {
        super(parent, viewLayoutId);
    }

    @Override
    public void setData(MGoodsInfo data) {
        super.setData(data);
        ImageLoadUtils.loadImage(data.getFront_pic(), mPicIv);
        setTitle(data);
        // The coin amount goes through the app's formatter and is followed by a space and the
        // localized coins word.
        mPriceTv.setText(EchoUtils.formatCoins(data.getCoins()) + " " + getString(R.string.coins));
        mPriceRmbTv.setText(data.getReal_money());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShopDetail();
            }
        });
    }

    private void setTitle(MGoodsInfo data) {
        mTitleTv.setText(data.getName());
    }

    public void openShopDetail() {
        // A tap does nothing when the context is not a ShopClickListener.
        if (mContext instanceof ShopClickListener) {
            ((ShopClickListener) mContext).onClick(getData());
        }
    }

    public static interface ShopClickListener {
        public void onClick(MGoodsInfo data);
    }

    @Override
    public EchoMusicDetailLiveShopForGiftHolder createHolder(ViewGroup parent) {
        // The two-argument constructor is private, so new inflated holders come only from this
        // method.
        return new EchoMusicDetailLiveShopForGiftHolder(parent, R.layout.echo_music_detail_live_shop_for_gift_view_holder);
    }
}
