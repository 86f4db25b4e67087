/*
 * Renders one gift goods row: the front picture, the name with a badge added when the item is new,
 * and the price in coins. Taps on the row are forwarded to the listener. A no-argument instance
 * serves as a template handed to the adapter, and its createHolder inflates the real holders from
 * echo_live_shop_for_gift_view_holder.
 */
package com.ixronix.echo.ui2.live.mall;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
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

public class EchoLiveShopForGiftViewHolder extends BaseRVAdapter.BaseViewHolder<MGoodsInfo> {
    @BindView(R.id.pic_iv)
    ImageView mPicIv;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.price_tv)
    TextView mPriceTv;

    /**
     * Builds a holder with no parent or layout. EchoLiveShopForGiftFragment registers such an
     * instance with its adapter as the template for createHolder.
     */
    public EchoLiveShopForGiftViewHolder() {

    }

    private EchoLiveShopForGiftViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public void setData(final MGoodsInfo item) {
        super.setData(item);
        ImageLoadUtils.loadImage(item.getFront_pic(), this.mPicIv);
        setTitle(item);
        String strCoins = getString(R.string.coins);
        // Price text is the formatted coin count, one space, then the R.string.coins text.
        mPriceTv.setText(EchoUtils.formatCoins(item.getCoins()) + " " + strCoins);
        // The listener is set again on every bind, so a recycled row opens the item it now shows;
        // openShopDetail reads getData() when tapped.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShopDetail();
            }
        });
    }

    private void setTitle(MGoodsInfo item) {
        mTitleTv.setText(item.getName());
        if (item.is_new()) {
            // For new items, a one-character string carrying an ImageSpan is appended after the
            // name, so the badge bitmap is drawn in place of that space, aligned to the text
            // baseline. Other items show only the name.
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResource(), R.drawable.ic_new_product);
            ImageSpan image = new ImageSpan(mContext.getActivity(), bitmap, ImageSpan.ALIGN_BASELINE);
            SpannableString spannableString = new SpannableString(" ");
            spannableString.setSpan(image, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTitleTv.append(spannableString);
        }
    }

    public void openShopDetail() {
        // Forwards the tap only when mContext implements OnShopItemClickListener, as
        // EchoLiveShopForGiftFragment does; otherwise the tap does nothing.
        if (mContext instanceof OnShopItemClickListener) {
            ((OnShopItemClickListener) mContext).onClick(getData());
        }
    }

    public interface OnShopItemClickListener {
        void onClick(MGoodsInfo shopInfo);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EchoLiveShopForGiftViewHolder(parent, R.layout.echo_live_shop_for_gift_view_holder);
    }

}
